/*
 * Checks that ViewAnimation hides its view when built, makes it visible when played, and fades its
 * alpha from 0 to 1 as the main looper's clock runs.
 */
package com.welnevex.core;

import android.view.View;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ViewAnimationTest extends Host {

    @Test
    public void hiddenUntilPlayedThenFadesIn() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        ViewAnimation animation = new ViewAnimation(view, Techniques.FadeIn).setDuration(500).setDelay(100);
        assertEquals(View.INVISIBLE, view.getVisibility());
        animation.play();
        assertEquals(View.VISIBLE, view.getVisibility());
        // 300 ms is past the 100 ms delay and inside the 500 ms run, so alpha is partway.
        runFor(300);
        assertTrue(view.getAlpha() > 0 && view.getAlpha() < 1);
        // By 1300 ms the 600 ms of delay plus run have ended, so alpha is exactly 1.
        runFor(1000);
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
