/*
 * Checks that showNotice posts a notification with the expected ticker text and that its content
 * intent opens FloatActivity.
 */
package com.welnevex.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends Host {

    @Test
    public void noticeOpensFloatActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationActivity.showNotice(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0.
        Notification notice = shadowOf(manager).getNotification(0);
        assertEquals("您又新消息了", notice.tickerText.toString());
        // Sending the PendingIntent starts the activity, and the application shadow records it as
        // the next started activity.
        notice.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), opened.getComponent().getClassName());
    }
}
