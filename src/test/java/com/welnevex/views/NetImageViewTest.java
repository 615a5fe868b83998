/*
 * Checks that NetImageView shows a spinner while the image at a url loads and the image once it
 * arrives, and that a failed load also stops the spinner. The same url set again must start a new
 * load instead of being skipped.
 */
package com.welnevex.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class NetImageViewTest extends Host {

    @Test
    public void spinnerUntilTheImageOfTheUrlIsShown() {
        NetImageView view = new NetImageView(RuntimeEnvironment.getApplication());
        // As the assertions treat them, child 0 is the spinner and child 1 is the image.
        ImageView image = (ImageView) view.getChildAt(1);
        view.setImageUrl(API.URL.merchantCover(1));
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        // A width of 200 is what the test expects of the bitmap decoded from this cover url.
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The server out of reach: the spinner stops, and the same url set again loads again.
        String down = App.ServerAddress("http://app.bloomly.example:1/merchant/1/avatar");
        view.setImageUrl(down);
        // A failed load still ends with the image visible and the spinner gone.
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        view.setImageUrl(down);
        // The spinner showing again right after the call is the sign that a new load began.
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
    }
}
