/*
 * Reads a whole stream into a string, and asks AppOpsManager through reflection whether an app
 * operation is allowed for the calling uid and this package.
 */
package com.welnevex.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class UtilitySystem
{
    static final int BUFFER_SIZE = 4096;

    public static String InputStreamToString(InputStream input, String encode)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            while (true) {
                // Reads up to 4096 bytes per call and appends only lenRead of them; -1 marks the
                // end. The stream is left open.
                int lenRead = input.read(buffer, 0, BUFFER_SIZE);
                if (lenRead == -1) {
                    break;
                }
                bytes.write(buffer, 0, lenRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure gives null, as does an unknown encoding below, since content then
            // stays null.
            return null;
        }

        String content = null;
        try {
            content = new String(bytes.toByteArray(), encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return content;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below API 19 there is no AppOpsManager to ask, so the op is treated as allowed.
            return checkOp(context, 24);
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // Calls checkOp(int, int, String) by reflection with the op code, the calling uid
                // and the package name.
                Integer ret = (Integer) UtilityReflect.invokeMethod(manager, "checkOp",
                        new Class[] { int.class, int.class, String.class }, new Object[] { op,
                        Binder.getCallingUid(), context.getPackageName()});
                // A null result throws on unboxing and lands in the catch, so any failure returns
                // false.
                return  ret == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e("SUDIHUA", "Float Window", e);
            }
        } else {
            Log.e("SUDIHUA", "Below API 19 cannot invoke!");
        }
        return false;
    }
}
