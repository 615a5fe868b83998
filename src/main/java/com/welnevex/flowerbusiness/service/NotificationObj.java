/*
 * Static helpers that post a system notification with sound, vibration and lights, each opening a
 * different activity when tapped. All three post under notification id 0, so a new notice replaces
 * whichever one is showing. The ticker text and title are fixed strings; only the content text
 * comes from the caller, and the click target and its extras are what set the three apart.
 */
package com.welnevex.flowerbusiness.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.activity.AllProductActivity;
import com.welnevex.flowerbusiness.activity.IndexActivity;
import com.welnevex.flowerbusiness.activity.NewOrderManageActivity;
import com.welnevex.flowerbusiness.activity.R;

public class NotificationObj {

    public static void showNoticeOrder(Context context, String cont) {
        // The manager comes from the App instance, while the intent, PendingIntent and event info
        // use the given context.
        NotificationManager nm = (NotificationManager) App.GetInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // 构造一个通知对象，指定显示的图标，简要信息和时间
        Notification n = new Notification(R.drawable.icon, "您有新消息了", System.currentTimeMillis());
        // Sound, vibration and lights are ORed into the defaults; FLAG_AUTO_CANCEL removes the
        // notice once it is tapped.
        n.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // 构造一个Intent，Intent的参数意义：当前的应用的上下文，跳转的activity类
        Intent intent = new Intent(context, NewOrderManageActivity.class);
        // type uses the same text as one of HomeCount's field names, and flag is the string "0".
        intent.putExtra("type", "待配送");
        intent.putExtra("flag", "0");
        // 构建一个PendingIntent 对象，PendingIntent 是对Intent 的包装
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 为通知指定标题、内容以及单击后的PendingIntent
        n.setLatestEventInfo(context, "速递花", cont, pi);
        // Id 0 is shared with showNotice and showNoticeFlower, so each call replaces the notice
        // any of them posted last.
        nm.notify(0, n);
    }

    public static void showNotice(Context context, String cont) {
        NotificationManager nm = (NotificationManager) App.GetInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // 构造一个通知对象，指定显示的图标，简要信息和时间
        Notification n = new Notification(R.drawable.icon, "您有新消息了", System.currentTimeMillis());
        n.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // 构造一个Intent，Intent的参数意义：当前的应用的上下文，跳转的activity类
        Intent intent = new Intent();
        // FLAG_UPDATE_CURRENT below makes a repeat call update the extras of the existing
        // PendingIntent for this activity rather than keep the old ones.
        intent.setClass(context, IndexActivity.class);
        // flag "notice" is the only extra set for IndexActivity here.
        intent.putExtra("flag", "notice");
        // 构建一个PendingIntent 对象，PendingIntent 是对Intent 的包装
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 为通知指定标题、内容以及单击后的PendingIntent
        n.setLatestEventInfo(context, "速递花", cont, pi);
        nm.notify(0, n);
    }

    public static void showNoticeFlower(Context context, String cont) {
        NotificationManager nm = (NotificationManager) App.GetInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // 构造一个通知对象，指定显示的图标，简要信息和时间
        Notification n = new Notification(R.drawable.icon, "您有新消息了", System.currentTimeMillis());
        n.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // 构造一个Intent，Intent的参数意义：当前的应用的上下文，跳转的activity类
        Intent intent = new Intent();
        // No extras are added, so the intent carries only the AllProductActivity component.
        intent.setClass(context, AllProductActivity.class);
        // 构建一个PendingIntent 对象，PendingIntent 是对Intent 的包装
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 为通知指定标题、内容以及单击后的PendingIntent
        n.setLatestEventInfo(context, "速递花", cont, pi);
        // Same shared id 0 as the other two helpers.
        nm.notify(0, n);
    }
}
