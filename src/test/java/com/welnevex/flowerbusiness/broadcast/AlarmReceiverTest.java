/*
 * Checks the daily reminder that login schedules. It finds the alarm aimed at AlarmReceiver,
 * converts its elapsed-clock trigger to wall time, and expects the next 18:40 in GMT+8. It then
 * fires the alarm by hand and expects one notification counting today's orders awaiting delivery,
 * whose tap opens order management filtered to those orders.
 */
package com.welnevex.flowerbusiness.broadcast;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.NewOrderManageActivity;
import com.welnevex.flowerbusiness.service.MerchantApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmReceiverTest extends Host {

    @Test
    public void dailyAlarmAt1840NoticesTodaysWaitingOrders() {
        MerchantApp app = MerchantApp.GetMerchantApp();
        login(MOBILE, PASSWORD);
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm daily = null;
        // Every scheduled alarm is scanned and the last one targeting AlarmReceiver is kept; if
        // none is found, daily stays null and the next line ends the test with an exception.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                daily = alarm;
            }
        }
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, daily.type);
        // The repeat interval is one day: 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, daily.interval);
        // the elapsed-clock trigger, read on the wall clock, is the next 18:40 in GMT+8
        long wall = daily.triggerAtTime - SystemClock.elapsedRealtime() + System.currentTimeMillis();
        // The trigger may lie up to a minute in the past or at most a day ahead, so a run just
        // after 18:40 still passes.
        assertTrue(wall > System.currentTimeMillis() - 60000 && wall <= System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Adding 30 s lets a trigger a few seconds early still read as 18:40, for example 18:39:45
        // becoming 18:40:15.
        at.setTimeInMillis(wall + 30000);
        assertEquals("18:40", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));

        shadowOf(manager).fireAlarm(daily);
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver's work is asynchronous, so the test waits for the notification before
        // reading it.
        waitFor(() -> notices.getActiveNotifications().length == 1);
        Notification notice = shadowOf(notices).getNotification(0);
        assertEquals("今天您有3个订单等待配送", shadowOf(notice).getContentText().toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(NewOrderManageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("待配送", open.getStringExtra("type"));
        // The extras match what the home screen's waiting-orders tile sends: type 待配送 and flag
        // "0".
        assertEquals("0", open.getStringExtra("flag"));
    }
}
