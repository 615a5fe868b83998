/*
 * Shows a FloatWindow subclass in two ways: through FloatActivity and straight through the window
 * manager. The window's view is found among the views that Robolectric's window manager shadow
 * holds. The first test starts FloatActivity from an intent, then calls Show with no activity, and
 * expects a tap to remove the view each time. In the activity path the tap also finishes the host
 * activity. The second test expects content set after show() to replace the earlier view, and
 * expects the flag setters to change the window's layout params.
 */
package com.welnevex.views;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnevex.core.FloatActivity;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.util.UtilitySystem;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatWindowTest extends Host {

    /** A float window as an app writes one: shows the title of its data, closes when tapped. */
    public static class NoteWindow extends FloatWindow {
        /**
         * This is set in onCreate, and setData writes to it, so setData only works once onCreate
         * has run.
         */
        TextView mText;

        @Override
        protected void onCreate() {
            mText = new TextView(getContext());
            mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the text closes the window. The test expects the view to leave the
                    // window manager and, in the activity path, FloatActivity to finish.
                    close();
                }
            });
            setContentView(mText);
            setCenter().WrapContent(true, true);
        }

        @Override
        public void setData(String data) {
            try {
                // The data is parsed as a JSON object. Bad JSON or a missing "title" key is
                // rethrown unchecked and fails whichever test sent it.
                mText.setText(new JSONObject(data).getString("title"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void showsThroughFloatActivityOrDirectlyAndClosesWhenTapped() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        FloatActivity.ShowByActivity(app, NoteWindow.class, Collections.singletonMap("title", "新订单"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The window is looked for only after this activity has been built and set up from the
        // intent that ShowByActivity started.
        FloatActivity host = Robolectric.buildActivity(FloatActivity.class, intent).setup().get();
        TextView note = note(windows, "新订单");
        assertTrue(note.isAttachedToWindow());
        note.performClick();
        // Null here means no TextView with that text is left among the window manager's views
        // after the tap.
        assertNull(note(windows, "新订单"));
        assertTrue(host.isFinishing());

        // With the float-window op allowed (as Robolectric's app ops say), Show needs no activity.
        assertTrue(UtilitySystem.isMiuiFloatWindowOpAllowed(app));
        FloatActivity.Show(app, NoteWindow.class, Collections.singletonMap("title", "配送提醒"));
        // No activity was started, so Show added the window itself.
        assertNull(shadowOf(app).getNextStartedActivity());
        TextView shown = note(windows, "配送提醒");
        // In this path the test waits for the view to attach, whereas in the activity path it was
        // attached right after setup.
        waitFor(() -> shown.isAttachedToWindow());
        shown.performClick();
        assertNull(note(windows, "配送提醒"));
    }

    @Test
    public void newContentIsShownAndFlagsDoWhatTheySay() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The window is created on the application context, with no activity, before any content
        // is set or shown.
        FloatWindow window = new NoteWindow().create(app);
        // New content before the window is shown, then while it is: show() shows the newest.
        window.setContentView(text(app, "新订单"));
        assertTrue(window.show());
        window.setContentView(text(app, "配送提醒"));
        window.show();
        // Only the newest content is held by the window manager; the first TextView was not left
        // behind when the content changed.
        assertNull(note(windows, "新订单"));
        TextView shown = note(windows, "配送提醒");
        waitFor(() -> shown.isAttachedToWindow());
        window.close();

        // The flags are set after close(), so they are checked on mParams rather than on a shown
        // window. acceptTouchable must clear FLAG_NOT_TOUCHABLE and leave FLAG_NOT_FOCUSABLE set.
        window.acceptTouchable().turnOnScreen(true);
        assertEquals(0, window.mParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertTrue((window.mParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertTrue((window.mParams.flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    /** The window's view among those the window manager shows. */
    private static TextView note(WindowManager windows, String text) {
        // Walks every view the shadowed window manager holds and returns the first TextView whose
        // text equals the given string, or null if none does.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        return null;
    }
}
