/*
 * Checks that ImageViewWithTags places a tag by percentages of its own size, loads an image from a
 * URL and drops its tags on clear.
 */
package com.welnevex.core;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ImageViewWithTagsTest extends Host {

    @Test
    public void tagsSitAtTheirShareOfTheSizeOverTheLoadedImage() {
        ImageViewWithTags image = new ImageViewWithTags(RuntimeEnvironment.getApplication());
        image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 400, 300);
        // 25 and 50 are shares of the size: 25% of 400 gives x 100, and 50% of 300 gives y 150.
        image.addTag(25, 50, "热卖", true, R.drawable.hot);
        // The tag is at index 1 because the first child is the one that clear keeps, as the last
        // assertion shows.
        TextView tag = (TextView) image.getChildAt(1);
        assertEquals("热卖", tag.getText().toString());
        AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) tag.getLayoutParams();
        assertEquals(100, at.x);
        assertEquals(150, at.y);

        image.setImageUrl(API.URL.flowerCover("1"), null);
        // The image loads asynchronously, so the test waits until a drawable is present.
        waitFor(() -> image.getDrawable() != null);

        image.clear();
        assertEquals(1, image.getChildCount());
    }
}
