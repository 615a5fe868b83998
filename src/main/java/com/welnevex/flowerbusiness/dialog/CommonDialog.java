/*
 * Static helpers for centred toasts and for dialogs that ask before placing a phone call. The
 * short toast reuses one shared Toast, so a new call replaces the text instead of stacking another
 * toast. The image toast builds a new long toast each time. The two call helpers show a
 * confirmation; Dial starts ACTION_CALL with a tel URI, and Cancel only dismisses.
 */
package com.welnevex.flowerbusiness.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.R;

public class CommonDialog{

    /**
     * Created from the first caller's context and reused after that, so the context given in later
     * calls is ignored.
     */
    private static Toast comToast;

    public static void showToast(Context context, String text) {
        if (comToast == null) {
            comToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            comToast.setText(text);
            comToast.setDuration(Toast.LENGTH_SHORT);
        }
        // Gravity is set again on every call, which covers both the new toast and the reused one.
        comToast.setGravity(Gravity.CENTER, 0, 0);
        comToast.show();
    }

    public static void showToast(Context mContext, String text, int resid) {
        Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Requires the platform's default toast view to be a LinearLayout; any other view type
        // throws ClassCastException.
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        linearLayout.setBackgroundResource(R.drawable.loadingbg);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(resid);

        // Index 0 puts the image before the toast's message text.
        linearLayout.addView(imageView, 0);
        toast.show();
    }

    public static void callCustomer(final Context context) {
        // Data.mobile is read once when the message is built and again when Dial is tapped.
        Log.d("AAAA", "您将要拨打电话:" + Data.mobile);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您将要拨打电话:" + Data.mobile+
                "\n联系速递花客服" +"\n您确定需要拨打该电话吗？");
        builder.setPositiveButton("拨号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL places the call at once, without the dialer's own confirmation;
                // without the CALL_PHONE permission, startActivity throws SecurityException.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel://" + Data.mobile));
                context.startActivity(intent);
            }
        });

        // The empty listener still adds a Cancel button, and AlertDialog dismisses the dialog when
        // that button is tapped.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }


    /**
     * Works like callCustomer, but uses the number passed in and leaves the customer-service line
     * out of the message.
     */
    public static void callSomeone(final Context context,final String mobile) {
        Log.d("AAAA", "您将要拨打电话:" + mobile);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您将要拨打电话:" + mobile+
                "\n您确定需要拨打该电话吗？");
        builder.setPositiveButton("拨号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel://" + mobile));
                context.startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

}
