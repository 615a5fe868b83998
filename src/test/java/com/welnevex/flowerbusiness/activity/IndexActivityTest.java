/*
 * Runs the main screen after login, with the push service bound and its subscriptions recorded. It
 * checks that the main tab shows first, that the merchant is fetched and its alias reaches the
 * MQTT client and MiPush, and that tabs change by index. It then opens the notice tab by tapping
 * an Inform notice, with the tab icon marked and later restored, and checks the first back press.
 * shown checks which fragment is attached, icon reads the resource behind a tab's drawable, and
 * launch delivers an intent as the manifest's launch mode says.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.welnevex.core.PushService;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.framgent.MainFragment;
import com.welnevex.flowerbusiness.framgent.MyFragment;
import com.welnevex.flowerbusiness.framgent.NoticeFragment;
import com.welnevex.flowerbusiness.framgent.SettingFragment;
import com.welnevex.flowerbusiness.object.Merchant;
import com.welnevex.flowerbusiness.service.NotificationObj;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexActivityTest extends Host {

    private static Fragment shown(IndexActivity index, String tag) {
        waitFor(() -> true);
        FragmentManager fm = index.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // The wanted tag's fragment must be added and attached. The loop then requires every other
        // known tag to be absent or detached, so only one tab's fragment shows.
        assertTrue(tag, fragment != null && fragment.isAdded() && !fragment.isDetached());
        for (String other : new String[]{"main", "my", "notice", "setting"}) {
            Fragment f = fm.findFragmentByTag(other);
            assertTrue(other, other.equals(tag) || f == null || f.isDetached());
        }
        return fragment;
    }

    private static int icon(IndexActivity index, String tag) {
        // Robolectric's drawable shadow gives the resource id the icon was created from, so it can
        // be compared with R.drawable ids.
        return shadowOf(index.myTabHost.tabs.get(tag).icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Starts the intent's activity as the system does for its launch mode in the manifest: a
     * singleTask one that runs already gets the intent in onNewIntent; else a new one is created.
     */
    private static void launch(ActivityController<IndexActivity> running, Intent intent) throws Exception {
        // The launch mode is read from the manifest through the package manager, so the test
        // follows whatever mode is declared there.
        ActivityInfo info = running.get().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // Through newIntent the running instance, the one held as index, receives the intent.
            // A freshly built instance would leave index unchanged, and the later shown(index,
            // "notice") would fail.
            running.newIntent(intent);
        } else {
            Robolectric.buildActivity(IndexActivity.class, intent).setup();
        }
    }

    @Test
    public void tabsMerchantAliasAndBack() throws Exception {
        // The push service is bound before login so that the alias subscription is recorded.
        SeenMqttService mqtt = bindPushService();
        Intent start = login(MOBILE, PASSWORD);
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class, start).setup();
        IndexActivity index = controller.get();
        assertTrue(shown(index, "main") instanceof MainFragment);

        // The merchant is fetched and posted sticky; its alias goes to PushService's MQTT client and to MiPush.
        waitFor(() -> mqtt.subscribed.contains("merchant_1"));
        Merchant merchant = EventBus.getDefault().getStickyEvent(Merchant.class);
        assertEquals("花语小铺", merchant.getName());
        // Data.COUNRT_DOWN is expected to be 10 once the merchant has loaded.
        assertEquals(10, Data.COUNRT_DOWN);
        assertTrue(MiPushClient.getAllAlias(index).contains("merchant_1"));

        // By tap: a tab's click sets the TabHost's tab by index (Robolectric's TabHost keeps the
        // indicators out of the TabWidget, so the click is given as the widget gives it).
        index.myTabHost.parent.setCurrentTab(1);
        assertTrue(shown(index, "my") instanceof MyFragment);
        index.myTabHost.parent.setCurrentTab(3);
        assertTrue(shown(index, "setting") instanceof SettingFragment);

        // By the notice of an Inform push, tapped: the running main screen shows the notice tab,
        // marked; the next tap restores its icon.
        NotificationObj.showNotice(index, "平台升级通知");
        NotificationManager notices = (NotificationManager) index.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(notices).getNotification(0).contentIntent).getSavedIntent();
        launch(controller, tapped);
        assertTrue(shown(index, "notice") instanceof NoticeFragment);
        assertEquals(R.drawable.announcement_icon_active, icon(index, "notice"));
        index.myTabHost.parent.setCurrentTab(0);
        assertTrue(shown(index, "main") instanceof MainFragment);
        // selector_mood_notice is the tab's normal icon, and announcement_icon_active is the
        // marked one.
        assertEquals(R.drawable.selector_mood_notice, icon(index, "notice"));
        // tapped while on main, the tab widget goes to the notice tab too, so that a tap on main
        // is a change of tab (on a phone a tap on the widget's current tab does nothing)
        launch(controller, tapped);
        assertTrue(shown(index, "notice") instanceof NoticeFragment);
        assertEquals("notice", index.myTabHost.parent.getCurrentTabTag());

        // The first back press only warns (the second, within two seconds, would exit the VM).
        assertTrue(index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出速递花客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(!index.isFinishing());
    }
}
