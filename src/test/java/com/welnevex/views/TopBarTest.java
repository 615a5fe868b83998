/*
 * Checks that an activity built on BaseActivity puts its @BindLayout layout under the top bar. The
 * TopBar setters, chained in onCreate, must set the bar's colour, the left area's visibility, the
 * centre text and the right text and image. Later calls must hide the right area or the whole bar.
 * Every check finds the bar's parts by view id in the started activity.
 */
package com.welnevex.views;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnevex.core.BaseActivity;
import com.welnevex.core.BindLayout;
import com.welnevex.core.R;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopBarTest extends Host {

    /** A screen of an app built on the library: its layout goes under the top bar. */
    @BindLayout(R.layout.webview)
    public static class ShopActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The setter chain is called on getTopBar() only after setupTopBar(); each setter
            // returns the bar so the next one can follow.
            setupTopBar();
            // With these left-side arguments the test expects the left text to be hidden and the
            // left image shown.
            getTopBar().setTopBarBackground(0xff3f8fd2)
                    .setLeftIsVisibility(true, false, true)
                    .setCenterTxt("店铺")
                    .setRightTxtImage("保存", R.drawable.hot);
        }
    }

    @Test
    public void settersShapeTheBarAboveTheBoundLayout() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        assertTrue(shop.findViewById(R.id.webview) instanceof WebView);
        // The webview's direct parent has id main, so the bound layout sits in the screen under
        // the bar instead of replacing it.
        assertEquals(R.id.main, ((View) shop.findViewById(R.id.webview).getParent()).getId());
        assertEquals(0xff3f8fd2, ((ColorDrawable) shop.findViewById(R.id.top_bar).getBackground()).getColor());
        assertEquals(View.GONE, shop.findViewById(R.id.top_bar_left_area_txt).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.top_bar_left_area_img).getVisibility());
        assertEquals("店铺", ((TextView) shop.findViewById(R.id.top_bar_center_area_txt)).getText().toString());
        assertEquals("保存", ((TextView) shop.findViewById(R.id.top_bar_right_area_txt)).getText().toString());
        // Robolectric's drawable shadow records the resource id it was created from, so the right
        // image is matched by that id.
        assertEquals(R.drawable.hot, shadowOf(((android.widget.ImageView) shop.findViewById(R.id.top_bar_right_area_img)).getDrawable()).getCreatedFromResId());

        shop.getTopBar().setRightIsVisibility(false);
        // Hiding the right side hides its whole layout, not only the text and image.
        assertEquals(View.GONE, shop.findViewById(R.id.top_bar_right_area_layout).getVisibility());
        shop.showTopBar(false);
        assertEquals(View.GONE, shop.findViewById(R.id.top_bar).getVisibility());
    }
}
