/*
 * Exercises HttpClientUtils as returned by HttpFactory. It covers a POST login whose session
 * cookie a later GET must carry, answers delivered on the main looper, and the worker saving each
 * answer in AppCacheManager. It also covers null answers when the server cannot be reached, cached
 * answers when the phone is offline, and the path with no SD card. One listener collects every
 * answer in order, so each step waits for the list to reach its next size and then reads by index.
 */
package com.welnevex.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpClientUtilsTest extends Host {

    @Test
    public void getAndPostKeepTheCookieAndTheCacheServesOffline() throws Exception {
        // The phone's SD card, where AppCacheManager keeps its files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        final List<String> answers = new ArrayList<String>();
        HttpResListener listener = new HttpResListener() {
            @Override
            public void httpRes(String s) {
                // Every answer must arrive on the main looper, and the check runs inside the
                // callback itself.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                answers.add(s);
            }
        };

        HttpApi http = HttpFactory.getHttp(app);
        assertTrue(http instanceof HttpClientUtils);
        Map<String, String> form = new HashMap<String, String>();
        form.put("mobile", MOBILE);
        form.put("password", PASSWORD);
        // The int argument selects the method: 1 sends the form as a POST and 0 a GET without a
        // form, matching the GET and POST named below.
        http.getUrlContext(API.URL.getPath("merchant/logging"), listener, 1, form);
        waitFor(() -> answers.size() == 1);
        assertEquals("1", answers.get(0));

        // Only a request with the session cookie of the login gets the merchant.
        String home = API.URL.getPath("merchant/merchantHome");
        http.getUrlContext(home, listener, 0, null);
        waitFor(() -> answers.size() == 2);
        assertEquals("花语小铺", new JSONObject(answers.get(1)).getString("name"));
        // The worker thread saves the answer after handing it over.
        waitFor(() -> answers.get(1).equals(AppCacheManager.getStringWithUrl(home)));

        // Online but the server out of reach: GET and POST answer null, as a refusal does, and
        // the cached copy of the url stays.
        String down = App.ServerAddress("http://app.bloomly.example:1/merchant/merchantHome");
        // The merchant answer is first cached under the unreachable url. The failed requests then
        // show that the copy survives, and the offline GET later returns it.
        AppCacheManager.stringToFile(answers.get(1), down);
        http.getUrlContext(down, listener, 0, null);
        http.getUrlContext(down, listener, 1, form);
        waitFor(() -> answers.size() == 4);
        assertNull(answers.get(2));
        assertNull(answers.get(3));

        // Offline: the saved answers come from the cache.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        http = HttpFactory.getHttp(app);
        http.getUrlContext(home, listener, 0, null);
        http.getUrlContext(down, listener, 0, null);
        waitFor(() -> answers.size() == 6);
        // Both offline answers equal the merchant answer: one was saved by the worker, the other
        // stored by hand under the unreachable url.
        assertEquals(answers.get(1), answers.get(4));
        assertEquals(answers.get(1), answers.get(5));
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

        // No SD card: offline there is no cached copy, and cleaning the cache does nothing.
        boolean hasSDcard = AppCacheManager.hasSDcard;
        String cacheUrl = AppCacheManager.CACHE_URL;
        AppCacheManager.hasSDcard = false;
        AppCacheManager.CACHE_URL = null;
        try {
            // With no card and no cache path, the synchronous GET gives an empty string rather
            // than null, and cleanCache must return without throwing.
            assertEquals("", http.getUrlContextSyn(home, null));
            AppCacheManager.cleanCache();
        } finally {
            AppCacheManager.hasSDcard = hasSDcard;
            AppCacheManager.CACHE_URL = cacheUrl;
        }
    }
}
