/*
 * Opens AboutActivity, checks its title and version texts, then clicks the top-left area and
 * checks that the screen finishes.
 */
package com.welnevex.flowerbusiness.activity;

import android.widget.TextView;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AboutActivityTest extends Host {

    @Test
    public void showsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.top_mid_txt)).getText().toString());
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version_txt)).getText().toString());
        // The top-left area acts as back: clicking it finishes the activity without starting
        // another.
        about.findViewById(R.id.top_left_layout).performClick();
        assertEquals(true, about.isFinishing());
    }
}
