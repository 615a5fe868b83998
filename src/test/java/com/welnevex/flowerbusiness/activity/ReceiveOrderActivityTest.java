/*
 * Drives the receive-order settings screen against the server from start to finish. It toggles
 * flower materials in the grid and saves them. On the second tab it checks the freight bands
 * loaded from the server, triggers the empty and over-100 checks along with the shake on the empty
 * field, and saves through the keyboard's done action. A second instance of the activity then
 * reads everything back, which shows the values were stored and not merely shown. The helpers
 * reduce the grid to a "chosen | other" string keyed on white text.
 */
package com.welnevex.flowerbusiness.activity;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiveOrderActivityTest extends Host {

    @Test
    public void materialsAndFreightBandsAreSavedAndComeBack() {
        login(MOBILE, PASSWORD);
        ReceiveOrderActivity receive = Robolectric.buildActivity(ReceiveOrderActivity.class).setup().get();
        GridView grid = (GridView) receive.findViewById(R.id.material_grid);
        // The grid fills asynchronously, so cells are read only once all 8 children exist; reading
        // earlier could return a null child.
        waitFor(() -> grid.getChildCount() == 8);
        assertEquals("红玫瑰 白玫瑰 粉百合 满天星 | 康乃馨 向日葵 郁金香 尤加利叶", materials(grid));

        cell(grid, 0).performClick();   // 红玫瑰 off
        // Each tap is given 100 ms to settle before the next, so the two toggles don't overlap.
        runFor(100);
        cell(grid, 4).performClick();   // 康乃馨 on
        runFor(100);
        // Within the session the toggled material is appended after the chosen ones that remain,
        // and the removed one moves to the front of the others.
        assertEquals("白玫瑰 粉百合 满天星 康乃馨 | 红玫瑰 向日葵 郁金香 尤加利叶", materials(grid));
        receive.findViewById(R.id.material_setting_save_btn).performClick();
        waitFor(() -> "花材设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // the freight tab (Robolectric's TabHost keeps no clickable tab views, so it is picked as a tap would)
        ((TabHost) receive.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        runFor(100);
        EditText blue = (EditText) receive.findViewById(R.id.transport_setting_blue_edt);
        // The freight values arrive from the server, so the test waits for the blue band before
        // reading the other fields on the tab.
        waitFor(() -> "10".equals(blue.getText().toString()));
        assertEquals("15", edt(receive, R.id.transport_setting_purple_edt).getText().toString());
        assertEquals("20", edt(receive, R.id.transport_setting_orange_edt).getText().toString());
        assertFalse(chb(receive, R.id.transport_setting_green_chb).isChecked());
        assertFalse(chb(receive, R.id.transport_setting_red_chb).isChecked());

        chb(receive, R.id.transport_setting_green_chb).performClick();
        EditText green = edt(receive, R.id.transport_setting_green_edt);
        // Checking the green band shows its layout with a default of "0", and that default is
        // replaced just below.
        assertEquals("0", green.getText().toString());
        assertEquals(View.VISIBLE, receive.findViewById(R.id.transport_setting_green_layout).getVisibility());
        green.setText("");
        // with drawing frames paused the clock stands still, so the shake is seen under way
        ShadowChoreographer.setPaused(true);
        // The save is refused while the green field is empty, so the toast names the 15-20km band.
        receive.findViewById(R.id.transport_setting_save_btn).performClick();
        assertEquals("对不起，15-20km运费不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // With frames paused, advancing the clock 300 ms and idling the looper on either side
        // steps the shake once, leaving a non-zero translationX.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0f, green.getTranslationX(), 0f);
        ShadowChoreographer.setPaused(false);
        // Frames are resumed and 1.5 s is allowed so the shake ends before the next save.
        runFor(1500);
        green.setText("101");
        receive.findViewById(R.id.transport_setting_save_btn).performClick();
        assertEquals("对不起，15-20km运费不能大于100", ShadowToast.getTextOfLatestToast());
        runFor(100);
        green.setText("30");
        // The 10-15km band is switched off here, and the reload below confirms it stays off.
        chb(receive, R.id.transport_setting_orange_chb).performClick();   // 10-15km off
        green.onEditorAction(EditorInfo.IME_ACTION_DONE);   // the keyboard's done key saves too
        waitFor(() -> "运费设置成功".equals(ShadowToast.getTextOfLatestToast()));

        ReceiveOrderActivity again = Robolectric.buildActivity(ReceiveOrderActivity.class).setup().get();
        GridView grid2 = (GridView) again.findViewById(R.id.material_grid);
        waitFor(() -> grid2.getChildCount() == 8);
        // After the reload, 康乃馨 sits between 粉百合 and 满天星, unlike its in-session position, so this
        // pins the order in which the saved list comes back.
        assertEquals("白玫瑰 粉百合 康乃馨 满天星 | 红玫瑰 向日葵 郁金香 尤加利叶", materials(grid2));
        ((TabHost) again.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        runFor(100);
        EditText green2 = edt(again, R.id.transport_setting_green_edt);
        // The reloaded green band must show the saved 30, not the default 0.
        waitFor(() -> "30".equals(green2.getText().toString()));
        assertTrue(chb(again, R.id.transport_setting_green_chb).isChecked());
        assertFalse(chb(again, R.id.transport_setting_orange_chb).isChecked());
        assertTrue(chb(again, R.id.transport_setting_blue_chb).isChecked());
        assertTrue(chb(again, R.id.transport_setting_purple_chb).isChecked());
    }

    private static TextView cell(GridView grid, int i) {
        return (TextView) grid.getChildAt(i).findViewById(R.id.material_setting_item_txt);
    }

    /** The cells' names, chosen (white text) before the bar, the others after it. */
    private static String materials(GridView grid) {
        List<String> chosen = new ArrayList<>();
        List<String> other = new ArrayList<>();
        // Any text colour other than Color.WHITE counts as not chosen. A grid of a(white), b,
        // c(white) gives "a c | b".
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = cell(grid, i);
            (t.getCurrentTextColor() == Color.WHITE ? chosen : other).add(t.getText().toString());
        }
        // With nothing chosen the result still has its bar and starts " | ", because joining an
        // empty list gives "".
        return String.join(" ", chosen) + " | " + String.join(" ", other);
    }

    private static EditText edt(android.app.Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static CheckBox chb(android.app.Activity a, int id) {
        return (CheckBox) a.findViewById(id);
    }
}
