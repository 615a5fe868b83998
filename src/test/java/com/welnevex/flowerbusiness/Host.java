package com.welnevex.flowerbusiness;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welnevex.core.PushService;
import com.welnevex.flowerbusiness.activity.LoginActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.service.MainService;
import com.welnevex.flowerbusiness.service.MerchantApp;

import org.eclipse.paho.android.service.MqttService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: runs the main looper while the app's background HTTP calls
 * finish, and logs in through the app's own login screen. The app is the real MerchantApp that
 * the manifest names; the replacement server and broker run on this machine (README).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";

    /** Puts the replacement server back to its seed, so each test starts from the same data. */
    @Before
    public void resetServer() throws Exception {
        HttpURLConnection reset = (HttpURLConnection) new URL("http://" + System.getProperty("flower.host") + "/__reset").openConnection();
        reset.setRequestMethod("POST");
        assertEquals(200, reset.getResponseCode());
        reset.disconnect();
    }

    /** Stops MerchantApp's alarm thread, which otherwise outlives the test. */
    @After
    public void closeApp() {
        MerchantApp.GetInstance_2().closeAlarm();
    }

    /**
     * The host's part of binding: bindService of the app's PushService, paho's MqttService and
     * MainService reaches the real service built here, as the system would start it.
     */
    public static PushService bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        bind(app, MqttService.class);
        bind(app, MainService.class);
        return bind(app, PushService.class);
    }

    public static <T extends Service> T bind(Application app, Class<T> service) {
        T started = Robolectric.buildService(service).create().get();
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service), started.onBind(intent));
        return started;
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper's clock run on, firing what falls due. */
    public static void runFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The activity that the given one started last. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in through LoginActivity and returns the intent it starts the main screen with. */
    public static Intent login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_edt)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_edt)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(login)) != null);
        return next[0];
    }
}
