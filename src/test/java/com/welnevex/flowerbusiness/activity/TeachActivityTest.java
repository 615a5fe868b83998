/*
 * Checks that the tutorial screen shows its title and loads the course page from flower.host on
 * port 80, then fetches that URL directly to confirm the server serves the course content.
 */
package com.welnevex.flowerbusiness.activity;

import android.widget.TextView;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeachActivityTest extends Host {

    @Test
    public void showsTheCoursePage() throws Exception {
        TeachActivity teach = Robolectric.buildActivity(TeachActivity.class).setup().get();
        assertEquals("视频教程", ((TextView) teach.findViewById(R.id.top_bar_center_area_txt)).getText().toString());
        // The shadow web view only records the URL it was given, so the content check below
        // fetches it outside the app.
        String url = shadowOf(teach.getWebView()).getLastLoadedUrl();
        assertEquals("http://" + System.getProperty("flower.host") + ":80/course", url);
        // The page it loads is the server's course page.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<h3>视频教程</h3>"));
    }
}
