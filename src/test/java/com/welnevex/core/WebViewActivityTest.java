/*
 * Drives WebViewActivity through Robolectric's shadow WebView. It checks the top bar, loads a page
 * from the test server, and plays the page's calls through the Android JavaScript interface. It
 * then steps back through history and closes the screen. The shadow runs no script and keeps no
 * history, so the test pushes each loaded URL into history itself and calls the bridge's methods
 * directly.
 */
package com.welnevex.core;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.util.UtilitySystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends Host {

    @Test
    public void pageCallsTheBridgeAndBackStepsThroughHistory() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.top_bar_center_area_txt);
        TextView cancel = (TextView) activity.findViewById(R.id.top_bar_right_area_txt);
        // Built with no intent extras, the screen shows these top-bar texts.
        assertEquals("支付宝", title.getText().toString());
        assertEquals("取消支付", cancel.getText().toString());
        WebView webView = activity.getWebView();
        // The WebView sits directly inside the layout's main view.
        assertEquals(R.id.main, ((View) webView.getParent()).getId());

        // The page of the replacement server; the test reads its title as the page's script would.
        // Robolectric's WebView keeps no history of its own: the host records each page it loads.
        ShadowWebView shadow = shadowOf(webView);
        String about = API.URL.getPath("about");
        activity.loadUrl(about);
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        assertEquals(about, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Fetches the same page over HTTP, since the shadow WebView loads nothing itself.
        String html = UtilitySystem.InputStreamToString(new URL(about).openStream(), "UTF-8");
        // (?s) lets .* span lines, so the whole document collapses to the text between the title
        // tags.
        String pageTitle = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        assertEquals("关于我们", pageTitle);

        // What the page calls through window.Android
        WebViewInterface android = (WebViewInterface) shadow.getJavascriptInterface("Android");
        android.setTitle(pageTitle);
        android.toast("已保存");
        android.log("loaded");
        // has reports whether the bridge offers a method by name: setTitle is offered, pay is not.
        assertTrue(android.has("setTitle", true));
        assertFalse(android.has("pay", false));
        // The title is awaited by idling the main looper rather than read at once.
        waitFor(() -> "关于我们".equals(title.getText().toString()));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("loaded", ShadowLog.getLogsForTag("WebView").get(0).msg);
        // invoke reaches only the methods the screen offers the page, not its loadUrl
        android.invoke("loadUrl", API.URL.getPath("course"));
        // Lets any posted work run before checking that the last loaded URL is still the about
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(about, shadow.getLastLoadedUrl());

        // A second page: back returns to the first, then the cancel button closes the screen.
        activity.loadUrl(API.URL.getPath("course"));
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        // back moves to the previous history entry, so the original URL returns to the about page
        // while the screen stays open.
        android.back();
        waitFor(() -> about.equals(webView.getOriginalUrl()));
        assertFalse(activity.isFinishing());
        // The top bar's right area is the cancel control, and clicking it finishes the activity.
        activity.findViewById(R.id.top_bar_right_area_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
