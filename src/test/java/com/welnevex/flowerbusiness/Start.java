/*
 * Runs the whole app once under Robolectric with native graphics, from the launcher activity
 * through login to the main screen. Each screen's visible texts are printed and a numbered
 * screenshot is written. It binds the services first, then follows each started intent by building
 * the class it names, and runs the looper clock so that timers fire. After login it fires the
 * alarms that are due so their receivers run. The credentials come from the mobile and password
 * system properties, empty when unset. A failed login prints the latest toast and shows the login
 * screen again.
 */
package com.welnevex.flowerbusiness;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.service.MerchantApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host for the real MerchantApp under Robolectric. It launches the launcher
 * activity as the launcher intent would, lets the app's own code go on (splash, login with the
 * given mobile and password, main screen), and for each screen prints its visible texts and saves
 * a screenshot under target/start/. Not a test: run it as the README says, with the replacement
 * server and broker started (stubs/with-servers.sh).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Numbers the screenshots in the order show is called, so the files sort by sequence, e.g.
     * 1-<class name>.png.
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        String mobile = System.getProperty("mobile", "");
        String password = System.getProperty("password", "");
        MerchantApp app = MerchantApp.GetMerchantApp();
        // Services are bound before any activity, so the screens' bindService calls reach real
        // services.
        Host.bindServices();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is loaded by the name that the launch intent carries, so the host
        // needs no reference to it.
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Waits for the splash's time text, so the screenshot isn't taken blank.
        Host.waitFor(() -> ((TextView) splash.findViewById(R.id.splash_time_txt)).getText().length() > 0);
        show(splash);
        Activity login = next(splash);
        show(login);
        ((EditText) login.findViewById(R.id.login_user_edt)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_edt)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        // Ten seconds of real time at most. Each round moves the looper clock 100 ms and sleeps 50
        // ms so that the login reply can arrive from the network.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(login).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Host.runFor(100);
            Thread.sleep(50);
        }
        // If nothing has started by the deadline, login did not go through, and the toast shows
        // why.
        if (shadowOf(login).peekNextStartedActivity() == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            show(login);
        } else {
            Activity index = next(login);
            // Three seconds of looper clock let the main screen's delayed work run before the
            // screenshot.
            Host.runFor(3000);
            show(index);
            // the host fires the alarms that are due, as the system would; their receivers run
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                // Only alarms whose trigger time has passed on the elapsed clock are fired; later
                // ones stay scheduled.
                if (alarm.triggerAtTime <= SystemClock.elapsedRealtime()) {
                    shadowOf(alarms).fireAlarm(alarm);
                }
            }
            Host.runFor(3000);
            // Windows other than the activity's, such as dialogs, can only be reached through the
            // window manager's list of views.
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                System.out.println("== window");
                texts(window);
            }
        }
        // Start does not extend Host, so Host.closeApp never runs here, and the alarm thread has
        // to be stopped by hand.
        app.closeAlarm();
    }

    /** Runs the clock until the activity starts the next one, and starts that one. */
    private Activity next(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Unlike the login loop, this one does not sleep, so it only waits for work on the looper
        // clock.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Host.runFor(100);
        }
        // If nothing started within ten seconds, the intent is null and the next statement fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Prints the visible texts of the screen and saves its screenshot. */
    private void show(Activity activity) throws Exception {
        // A condition that is already true makes waitFor idle the main looper once and return.
        Host.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        texts(root);
        // The decor view's laid-out size sets the bitmap's size. With native graphics the PNG
        // holds real rendering.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "target/start");
        dir.mkdirs();
        // The pre-increment makes the first file number 1.
        File file = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
    }

    private void texts(View view) {
        // A view that isn't visible hides its whole subtree, so nothing beneath it prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
