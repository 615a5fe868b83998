/*
 * Tests the update flow. When the server offers a newer version, IndexActivity shows the offer,
 * and accepting it downloads the apk to the SD card under a progress dialog and then starts the
 * package installer on the file. A folder in the apk's place makes the download fail with a toast
 * and no installer. From settings, checking for the same version reports that it is up to date.
 * updateTaken posts the new version, logs in and accepts the offer, and the first two tests
 * continue from the progress dialog it leaves showing.
 */
package com.welnevex.flowerbusiness.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Environment;

import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.IndexActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.service.MerchantApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends Host {

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        MerchantApp app = MerchantApp.GetMerchantApp();
        // the phone's package installer opens apk files
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // Registers an activity with an ACTION_VIEW filter for file-scheme apk data in the shadow
        // package manager, so the install intent the app starts resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("file");
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);

        IndexActivity index = updateTaken();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A one-element array lets the lambda keep the intent it sees. started is polled until the
        // download completes and the install intent appears.
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = started(index)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File file = new File(Environment.getExternalStorageDirectory(), "速递花商家");
        // The apk is written at the card's top level under that fixed name, and the install intent
        // must point at exactly that path.
        assertEquals(file.getPath(), install[0].getData().getPath());
        // The bytes must equal the server's copy exactly, so a partial or altered download fails
        // here.
        assertArrayEquals(server("GET", "/download/flowerbusiness-1.1.apk", null), Files.readAllBytes(file.toPath()));
        waitFor(() -> !progress.isShowing());
    }

    /** The server offers 1.1; the main screen offers it, and 更新 starts the download. */
    private static IndexActivity updateTaken() throws Exception {
        // The new version is posted as form data, with the description url-encoded because it is
        // not ASCII.
        server("POST", "/version", "value=2&version=1.1&file=flowerbusiness-1.1.apk&description=" + URLEncoder.encode("修复若干问题", "UTF-8"));
        Intent main = login(MOBILE, PASSWORD);
        bindPushService();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, main).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件更新", shadowOf(offer).getTitle().toString());
        assertEquals("更新的内容\n修复若干问题", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("正在下载", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        return index;
    }

    @Test
    public void failedDownloadClosesItsProgressAndSaysSo() throws Exception {
        // a folder holds the apk's place on the card, so the download cannot be written there
        new File(Environment.getExternalStorageDirectory(), "速递花商家/photos").mkdirs();
        IndexActivity index = updateTaken();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failure, no install intent may have been started.
        assertNull(started(index));
    }

    @Test
    public void equalVersionCheckedFromSettingsIsUpToDate() throws Exception {
        Intent main = login(MOBILE, PASSWORD).putExtra("flag", "setting");
        bindPushService();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, main).setup().get();
        index.findViewById(R.id.more_check_update_layout).performClick();
        ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在检测更新", shadowOf(checking).getMessage().toString());
        // ProgressDialog extends AlertDialog, so a latest AlertDialog other than checking means
        // the result dialog has replaced it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != checking);
        assertEquals("当前版本:1.0\n已是最新版,无需更新!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(checking.isShowing());
    }
}
