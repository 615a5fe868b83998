/*
 * Base class that the Robolectric tests extend; Start also uses its static helpers. Before each
 * test, resetServer reseeds the HTTP server named by the flower.host property. After each test,
 * closeApp idles the looper and clears what would otherwise survive into the next test in the same
 * JVM. In between, tests log in through LoginActivity and bind PushService and paho's MqttService
 * to real service objects. They wait either with waitFor, which idles the main looper while
 * network calls finish on other threads, or with runFor, which moves the looper's clock. List
 * helpers count rows and simulate scrolling on pull-to-refresh screens.
 */
package com.welnevex.flowerbusiness;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnevex.core.PushService;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.activity.LoginActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.service.MainService;
import com.welnevex.flowerbusiness.service.MerchantApp;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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
    /**
     * Credentials that the tests and nextPageFailsThenLoads log in with after each reset.
     */
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";

    /** Puts the replacement server back to its seed, so each test starts from the same data. */
    @Before
    public void resetServer() throws Exception {
        // Runs before any subclass @Before, since JUnit runs superclass methods first.
        server("POST", "/__reset", null);
    }

    /**
     * Asks the replacement server directly, as the backend's other users would (a JSON or a form
     * body, or none), and returns its answer, which must be 200.
     */
    public static byte[] server(String method, String path, String body) throws Exception {
        // The path is appended to the host as given, so it must start with a slash.
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + System.getProperty("flower.host") + path).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            // A body starting with { is sent as JSON, anything else as a form, e.g. "a=1&b=2".
            http.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The shown views with this id, top to bottom. */
    public static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        // A view matches only while it and all its ancestors are visible (isShown). Children are
        // searched whether or not the parent matched, so nested matches come back in depth-first
        // order.
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : find(root, id)) {
            // Each match must be a TextView, or the cast fails.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /**
     * Ends the test's app as a phone would: runs the main looper once more (ButterKnife's click
     * guard reopens there), stops MerchantApp's alarm thread, which otherwise outlives the test,
     * and lets go of what one JVM keeps for every test's app (EventBus, LocalBroadcastManager,
     * the MiPush stand-in's aliases, the MQTT service).
     */
    @After
    public void closeApp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        MerchantApp app = MerchantApp.GetMerchantApp();
        app.closeAlarm();
        EventBus.getDefault().unregister(app);
        EventBus.getDefault().removeAllStickyEvents();
        // Clearing the singleton field by reflection makes the next test build a fresh
        // LocalBroadcastManager, which drops receivers such as the one from subscriptions().
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        for (String alias : MiPushClient.getAllAlias(app)) {
            MiPushClient.unsetAlias(app, alias, null);
        }
        // Only bindPushService sets mqtt, so tests that never bound it skip this step.
        if (mqtt != null) {
            mqtt.destroy();
            mqtt = null;
        }
    }

    /** Paho's MqttService as the phone runs it, noting the topics PushService's client asks for. */
    public static class SeenMqttService extends MqttService {
        /**
         * Topics are recorded in call order, so a topic asked for twice appears twice.
         */
        public final List<String> subscribed = new ArrayList<String>();
        public final List<String> unsubscribed = new ArrayList<String>();

        @Override
        public void subscribe(String clientHandle, String topic, int qos, String invocationContext, String activityToken) {
            subscribed.add(topic);
            // The super call keeps paho's real behaviour, so the broker still receives the
            // subscription.
            super.subscribe(clientHandle, topic, qos, invocationContext, activityToken);
        }

        @Override
        public void unsubscribe(String clientHandle, String topic, String invocationContext, String activityToken) {
            unsubscribed.add(topic);
            super.unsubscribe(clientHandle, topic, invocationContext, activityToken);
        }
    }

    /**
     * Static because bindPushService is static. closeApp destroys it and clears it after each
     * test.
     */
    private static ServiceController<SeenMqttService> mqtt;

    /**
     * The host's part of binding: bindService of the app's PushService and of paho's MqttService
     * (the one above) reaches the real service built here, as the system would start it.
     */
    public static SeenMqttService bindPushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MqttService.class);
        // create() runs only onCreate. The service is never started, only reached through the
        // binder registered below.
        mqtt = Robolectric.buildService(SeenMqttService.class, intent).create();
        // After this, a bindService whose intent equals this one receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), mqtt.get().onBind(intent));
        bind(app, PushService.class);
        return mqtt.get();
    }

    /** As bindPushService, and MainService too. */
    public static void bindServices() {
        bindPushService();
        bind(RuntimeEnvironment.getApplication(), MainService.class);
    }

    public static <T extends Service> T bind(Application app, Class<T> service) {
        // Each call builds and creates a new instance of the service.
        T started = Robolectric.buildService(service).create().get();
        Intent intent = new Intent(app, service);
        // Registered by explicit component, so a later bindService for this class receives
        // started's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service), started.onBind(intent));
        return started;
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Uses a wall-clock deadline rather than the looper clock, because the awaited work runs
        // on real network threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so callbacks already posted run first. A condition that is
            // already true returns after a single idle, with no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // A missed deadline fails the test with "timed out" instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short real sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper's clock run on, firing what falls due. */
    public static void runFor(long millis) {
        // Unlike waitFor, this advances the looper's fake clock so that delayed messages fire. It
        // does not wait for real time.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The activity that the given one started last. */
    public static Intent started(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the next one, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The user scrolls the list to its end, as the ListView reports it to the pull-to-refresh view. */
    public static void scrollToEnd(PullToRefreshListView pull, ListView list) {
        // Reports the first visible item as 0 and the visible count as the total, e.g. 10 of 10,
        // so the last item counts as shown. The scroll then settles to idle.
        pull.onScroll(list, 0, list.getCount(), list.getCount());
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * The next page fails (the app is logged out on the server) and shows its error toast; after
     * logging in again, the next end asks for that page again and the list grows to rowsAfter.
     */
    public static void nextPageFailsThenLoads(PullToRefreshListView pull, ListView list, int rowsAfter) {
        // Order matters. The logout makes the first end fail, and the wait confirms the failure
        // toast. Only then do the new login and the second end load the same page again.
        logout();
        scrollToEnd(pull, list);
        waitFor(() -> "获取数据不成功，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        login(MOBILE, PASSWORD);
        scrollToEnd(pull, list);
        // rowsAfter counts data rows only, e.g. the first page plus the rows of the page retried.
        waitFor(() -> rows(list) == rowsAfter);
    }

    /** The list's data rows, without its header and footer views. */
    public static int rows(ListView list) {
        // The adapter's count includes headers and footers, e.g. 1 header + 10 rows + 1 footer
        // gives 12, which leaves 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of the view with the given id in a data row. */
    public static String rowText(ListView list, int row, int id) {
        // Rows are offset by the header count because adapter position 0 is the first header. A
        // fresh row view is built rather than read from the screen.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logs the app out on the server (API exit), so its requests fail until it logs in again. */
    public static void logout() {
        // A one-element array lets the anonymous callback set a flag that the lambda can read.
        final boolean[] done = new boolean[1];
        API.Config.GetService().exit("", new Callback<Boolean>() {
            // Success sets the flag that waitFor polls; failure rethrows the RetrofitError.
            public void success(Boolean ok, Response response) { done[0] = true; }
            public void failure(RetrofitError error) { throw error; }
        });
        waitFor(() -> done[0]);
    }

    /** Logs in through LoginActivity and returns the intent it starts the main screen with. */
    public static Intent login(String mobile, String password) {
        // setup runs create, start and resume, so the form is laid out before its fields are
        // filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_edt)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_edt)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        final Intent[] next = new Intent[1];
        // The intent is assigned inside the condition because getNextStartedActivity consumes it,
        // and the method must still return it.
        waitFor(() -> (next[0] = started(login)) != null);
        return next[0];
    }
}
