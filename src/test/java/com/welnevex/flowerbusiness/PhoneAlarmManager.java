/*
 * Shadows AlarmManager so that cancel with a null PendingIntent does nothing, while any other
 * cancel goes to Robolectric's ShadowAlarmManager as usual.
 */
package com.welnevex.flowerbusiness;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The phone's AlarmManager for an app that targets SDK 22: cancel(null) only logs there, where
 * Robolectric's throws once any alarm is set (MerchantApp.closeAlarm cancels the two-minute
 * alarm even when it was never set, outside 7:50-21:20).
 */
@Implements(AlarmManager.class)
public class PhoneAlarmManager extends ShadowAlarmManager {
    @Implementation
    @Override
    protected void cancel(PendingIntent operation) {
        // Null is dropped here; a real operation still removes its scheduled alarm.
        if (operation != null) {
            super.cancel(operation);
        }
    }
}
