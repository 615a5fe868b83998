/*
 * Opens the notice detail with a url extra built from API.URL for notice/1. It checks the top bar
 * title and that the WebView was asked to load exactly that url. There is no login, since only the
 * load request is checked.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoticeDetailActivityTest extends Host {

    @Test
    public void showsTheNoticePageGivenAsUrl() {
        String url = API.URL.getPath("notice/1");
        NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("url", url)).setup().get();
        assertEquals("通知详情", ((TextView) notice.findViewById(R.id.top_bar_center_area_txt)).getText().toString());
        // Robolectric's WebView shadow records the last url it was asked to load, so the test
        // compares that url.
        assertEquals(url, shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
