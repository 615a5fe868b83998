/*
 * Checks the order-finish reminder, which opens a confirm dialog for each order this merchant must
 * deliver within the current half hour. The test moves seed orders on the server around the end of
 * the half hour, so exactly two fall inside it. It then fires the two-minute alarm when the clock
 * is within that alarm's window, or sends the same broadcast when it is not. Finally it collects
 * the dialog windows by their address view.
 */
package com.welnevex.flowerbusiness.broadcast;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.service.MerchantApp;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderFinishReceiverTest extends Host {

    @Test
    public void orderFinishAlarmOpensOneDialogPerWaitingOrderOfTheHalfHour() throws Exception {
        MerchantApp app = MerchantApp.GetMerchantApp();
        login(MOBILE, PASSWORD);
        // the current half hour in GMT+8 ends at :30 or at the next full hour
        Calendar slot = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int minute = slot.get(Calendar.MINUTE);
        int hour = slot.get(Calendar.HOUR_OF_DAY);
        // hour and minute are read before the slot is changed. At 14:12 the slot becomes 14:30,
        // and at 14:45 it becomes 15:00. At exactly 14:30 the slot is 14:30 itself.
        slot.set(Calendar.MINUTE, minute > 30 ? 0 : 30);
        slot.set(Calendar.SECOND, 0);
        slot.set(Calendar.MILLISECOND, 0);
        if (minute > 30) {
            slot.add(Calendar.HOUR_OF_DAY, 1);
        }
        long end = slot.getTimeInMillis();
        // orders 1 and 2 wait for delivery in this half hour, order 11 is not accepted yet
        for (int id : new int[]{1, 2, 3, 4, 11}) {
            // Orders 1, 2 and 11 are due 10 minutes before the slot ends, and 3 and 4 are due an
            // hour after it. With an end of 15:00 that gives 14:50 and 16:00.
            server("POST", "/order/" + id, "{\"delivery_to\": " + (id == 3 || id == 4 ? end + 60 * 60 * 1000 : end - 10 * 60 * 1000) + "}");
        }

        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int now = hour * 60 + minute;
        // The window runs from 470 to 1280 minutes, that is 07:50 to 21:20 inclusive, in GMT+8.
        if (now >= 7 * 60 + 50 && now <= 21 * 60 + 20) {
            // The alarm is set after login asynchronously, so the test waits for it to appear
            // before reading its interval.
            waitFor(() -> twoMinuteAlarm(manager) != null);
            ShadowAlarmManager.ScheduledAlarm alarm = twoMinuteAlarm(manager);
            assertEquals(2 * 60 * 1000L, alarm.interval);
            shadowOf(manager).fireAlarm(alarm);
        } else {
            assertNull(twoMinuteAlarm(manager));
            // what the two-minute alarm sends inside its window
            app.sendBroadcast(new Intent(app, OrderFinishReceiver.class));
        }
        List<String> addresses = new ArrayList<String>();
        // The list is cleared on each poll so that repeated attempts don't count the same windows
        // twice, and the wait ends when exactly two dialogs carry an address view.
        waitFor(() -> {
            addresses.clear();
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                TextView address = (TextView) window.findViewById(R.id.dialog_sure_order_address_txt);
                if (address != null) {
                    addresses.add(address.getText().toString());
                }
            }
            return addresses.size() == 2;
        });
        // The addresses appear in the order the window manager holds the dialog windows.
        assertEquals("[北京市东城区东直门南大街5号, 北京市朝阳区光华路10号]", addresses.toString());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets OrderFinishReceiver, or null
     * when there is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm twoMinuteAlarm(AlarmManager manager) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (OrderFinishReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }
}
