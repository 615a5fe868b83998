/*
 * Shows an activity whose content is a blank View, and offers a static helper that posts a
 * status-bar notification which opens FloatActivity when tapped.
 */
package com.welnevex.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(new View(this));
		Log.i("key", "keyCodeui");
	};
	@Override
	protected void onStart() {
		super.onStart();
	}
	public static void showNotice(Context context){
		// The notification is posted with id 0, so each call replaces the previous one instead of
		// adding another.
		NotificationManager mNM = (NotificationManager) App.GetInstance().getSystemService(context.NOTIFICATION_SERVICE);
        // Set the icon, scrolling text and timestamp
        Notification notification = new Notification(R.drawable.icon, "您又新消息了",
                System.currentTimeMillis());
        Intent intent = new Intent(context, FloatActivity.class);
        // NEW_TASK is needed because the PendingIntent may be started from outside any activity
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        notification.setLatestEventInfo(context, "content", "title",
                contentIntent);
        mNM.notify(0, notification);
	}
}
