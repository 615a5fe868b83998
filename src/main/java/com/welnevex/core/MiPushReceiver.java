/*
 * Registers with Xiaomi push only when running in the app's main process, and republishes each
 * received message on the event bus as a PushReceiver.MessageArrived built from the message's
 * topic and content string.
 */
package com.welnevex.core;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Receives Xiaomi push messages and forwards them as {@link PushReceiver.MessageArrived} events.
 */
public class MiPushReceiver extends PushMessageReceiver {
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        Log.e("MIPUSH", "ReceiveMessage : " + message.getContent());
        // The content is stored as a String extra, so subscribers must read it with getMessage;
        // getPayload would find no byte array.
        new PushReceiver.MessageArrived(message.getTopic(),message.getContent()).post();
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only a register command with result code 0 takes this branch; the first argument is read
        // here.
        if ("register".equals(command) && message.getResultCode() == 0L) {
            // registration id, currently unused
            arguments.get(0);
        }
    }

    /**
     * Finds the running process whose pid matches this one and checks that its name equals the
     * package name; any other process, or no match in the list, gives false, so registration
     * happens only from the main process.
     */
    private static boolean shouldInit() {
        ActivityManager am = App.GetSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = App.GetInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    public static void StartMiPush(Context context){
        if (shouldInit()) {
           MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }
    }
}
