/*
 * Checks the app's cookie handling end to end. A plain java.net login must leave its session
 * cookie saved in the CookiePrefsFile preferences. The same session must then reach the WebView's
 * cookies, so that the HTTP helper's request for the merchant home is served as logged in.
 */
package com.welnevex.core;

import android.content.Context;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.http.HttpFactory;
import com.welnevex.http.HttpResListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersistentCookieStoreTest extends Host {

    @Test
    public void sessionOfAJavaNetLoginIsKeptAndSharedWithTheWebView() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A java.net call, as Retrofit's OkHttp makes them, through the app's cookie handler.
        HttpURLConnection login = (HttpURLConnection) new URL(API.URL.getPath("merchant/logging")).openConnection();
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing to the output stream sends the form as a POST; MOBILE and PASSWORD come from the
        // base class.
        login.getOutputStream().write(("mobile=" + MOBILE + "&password=" + PASSWORD).getBytes("UTF-8"));
        assertEquals(200, login.getResponseCode());
        login.disconnect();
        // The session cookie must appear among the saved keys as bloomly_session followed by a
        // bar.
        String kept = app.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE).getAll().keySet().toString();
        assertTrue(kept, kept.contains("bloomly_session|"));

        // The WebView's cookies now hold the session, so the HTTP helper's GET is logged in.
        final String[] home = new String[1];
        HttpFactory.getHttp(app).getUrlContext(API.URL.getPath("merchant/merchantHome"), new HttpResListener() {
            @Override
            public void httpRes(String s) {
                // String.valueOf turns a null body into the text null, so the wait also ends when
                // the request fails.
                home[0] = String.valueOf(s);
            }
        }, 0, null, false);
        waitFor(() -> home[0] != null);
        assertEquals("花语小铺", new JSONObject(home[0]).getString("name"));
    }
}
