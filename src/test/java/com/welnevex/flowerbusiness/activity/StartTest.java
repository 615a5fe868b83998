/*
 * Checks start-up and the splash screen. The application object is Robolectric's application, the
 * image loader is initialised, the push service is started and the push client has an app id. The
 * splash then measures the screen, shows a 3-second countdown with a bitmap as wide as the screen,
 * and when the countdown ends starts login and finishes itself.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnevex.core.PushService;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.service.MerchantApp;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends Host {

    @Test
    public void appStartsAndSplashCountsDownToLogin() {
        MerchantApp app = MerchantApp.GetMerchantApp();
        assertTrue(RuntimeEnvironment.getApplication() == app);
        assertTrue(ImageLoader.getInstance().isInited());
        // The first service the app started must be the push service; reading it consumes it from
        // the shadow's queue.
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        assertEquals("YOUR_MIPUSH_APP_ID", MiPushClient.getAppId());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // width and height are static fields filled during setup, and the bitmap check below
        // compares against width.
        assertTrue(SplashActivity.width > 0 && SplashActivity.height > 0);
        TextView time = (TextView) splash.findViewById(R.id.splash_time_txt);
        ImageView image = (ImageView) splash.findViewById(R.id.splash_img);
        // The countdown text and the scaled image both arrive asynchronously, so "3s" is read only
        // after both are present.
        waitFor(() -> time.getText().length() > 0
                && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == SplashActivity.width);
        assertEquals("3s", time.getText().toString());
        // 3.5 s covers the 3-second countdown with a margin, so the switch to login has happened
        // by the next read.
        runFor(3500);
        Intent next = started(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
