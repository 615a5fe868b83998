/*
 * Checks the settings tab of IndexActivity end to end: the version text, the rows that open the
 * course, about and feedback screens, clearing the SD card image cache, the update check's dialog,
 * and the two notification switches. It also covers logout, which must undo the login's push
 * alias, uid, daily alarm and server session. A second test covers a missing cache folder. Both
 * tests wipe Data.CACHE_DIR first, because what is in it carries over between the tests of a run.
 */
package com.welnevex.flowerbusiness.framgent;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.welnevex.core.App;
import com.welnevex.core.PushService;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.AboutActivity;
import com.welnevex.flowerbusiness.activity.FeedBackActivity;
import com.welnevex.flowerbusiness.activity.IndexActivity;
import com.welnevex.flowerbusiness.activity.LoginActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.activity.TeachActivity;
import com.welnevex.flowerbusiness.broadcast.AlarmReceiver;
import com.welnevex.flowerbusiness.util.UidManage;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingFragmentTest extends Host {

    /**
     * Clicks the view, gives waitFor one turn so the click's work and debouncing settle, then
     * returns the next intent started from index.
     */
    private static Intent tap(IndexActivity index, View view, int id) {
        view.findViewById(id).performClick();
        waitFor(() -> true);
        return started(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth first, because File.delete fails on a non-empty directory. listFiles gives null for a
     * plain file or a missing path, so the loop is skipped and such a file is deleted directly.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /**
     * Counts only scheduled alarms whose PendingIntent was built for AlarmReceiver. Alarms with no
     * explicit component or aimed at another class are ignored.
     */
    private static boolean dailyAlarmSet() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsAndLogout() throws Exception {
        // The host's part: the SD card is mounted, and the app's image cache there holds 1 MB.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // (Data.CACHE_DIR is fixed at the first test of the run, which may have left files there,
        // or a plain file in the folder's place.)
        File folder = new File(Data.CACHE_DIR);
        delete(folder);
        File cache = new File(folder, "Cache");
        cache.mkdirs();
        // setLength makes the file exactly 1024*1024 bytes. That is what the cache row shows as
        // "1M" below, and clearing must bring it to "0.00M".
        try (RandomAccessFile image = new RandomAccessFile(new File(cache, "image"), "rw")) {
            image.setLength(1024 * 1024);
        }
        // The bound push service is kept so that the unsubscribe of merchant_1 can be checked
        // after logout.
        SeenMqttService mqtt = bindPushService();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, login(MOBILE, PASSWORD).putExtra("flag", "setting")).setup().get();
        View view = index.getSupportFragmentManager().findFragmentByTag("setting").getView();
        // The merchant_1 alias in MiPush shows that the login's push setup has run, which the
        // logout checks later expect to be undone.
        waitFor(() -> MiPushClient.getAllAlias(index).contains("merchant_1"));
        assertEquals("V1.0", text(view, R.id.more_check_update_txt));

        assertEquals(TeachActivity.class.getName(), tap(index, view, R.id.more_video_course_layout).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(index, view, R.id.more_about_us_layout).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), tap(index, view, R.id.more_feed_back_layout).getComponent().getClassName());

        // Clear cache empties the cache folder.
        assertEquals("1M", text(view, R.id.more_clear_cache_txt));
        tap(index, view, R.id.more_clear_cache_layout);
        waitFor(() -> text(view, R.id.more_clear_cache_txt).equals("0.00M"));
        // The folder itself remains after clearing, and only its contents, the Cache subfolder
        // with the image, are removed.
        assertEquals(0, new File(Data.CACHE_DIR).listFiles().length);

        // Check update: this version is the server's newest.
        tap(index, view, R.id.more_check_update_layout);
        waitFor(() -> "软件更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertEquals("当前版本:1.0\n已是最新版,无需更新!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The two switches, on from the start, turned off.
        view.findViewById(R.id.more_notice_slip_btn).performClick();
        assertEquals("修改设置成功，您已关闭通知提醒", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.more_order_slip_btn).performClick();
        assertEquals("修改设置成功，您已关闭订单提醒", ShadowToast.getTextOfLatestToast());

        // Logout asks, then the server logs the device out, the alias is unsubscribed from
        // PushService and MiPush, the uid cleared, login opens and the alarm is closed.
        assertTrue(dailyAlarmSet());
        tap(index, view, R.id.more_exit_login_btn);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出无法接单，是否确定退出登录?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> index.isFinishing());
        waitFor(() -> mqtt.unsubscribed.contains("merchant_1"));
        assertFalse(MiPushClient.getAllAlias(index).contains("merchant_1"));
        assertEquals("0", UidManage.getDefaultUID(index));
        assertEquals(LoginActivity.class.getName(), started(index).getComponent().getClassName());
        assertFalse(dailyAlarmSet());
        // The server itself is asked whether this client id is still logged in, so the logout
        // request must have reached it.
        assertFalse(API.Config.GetService().isLogin(App.GetClientId(), ""));

        // Logged out, the settings tab says so.
        IndexActivity again = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("flag", "setting")).setup().get();
        tap(again, again.getSupportFragmentManager().findFragmentByTag("setting").getView(), R.id.more_exit_login_btn);
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingCacheFolderIsMadeAsFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Data.CACHE_DIR);
        delete(folder);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("flag", "setting")).setup().get();
        // Opening the tab with the folder deleted must leave Data.CACHE_DIR as a directory. The
        // empty folder reads "0M", while a cleared one reads "0.00M".
        assertTrue(folder.isDirectory());
        assertEquals("0M", text(index.getSupportFragmentManager().findFragmentByTag("setting").getView(), R.id.more_clear_cache_txt));
    }
}
