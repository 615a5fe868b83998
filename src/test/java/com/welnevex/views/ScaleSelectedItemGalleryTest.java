/*
 * Builds a ScaleSelectedItemGallery inside an activity with four fixed-size items. It checks that
 * the centred item is drawn at scale 1.2 while its neighbour stays at 1.0. It then expects a fast
 * leftward fling to move the selection only to the next item, position 1.
 */
package com.welnevex.views;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;

import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ScaleSelectedItemGalleryTest extends Host {

    @Test
    public void centreItemIsLargestAndAFlingMovesOneItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleSelectedItemGallery gallery = new ScaleSelectedItemGallery(activity, Robolectric.buildAttributeSet().build());
        gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"一心一意", "真爱永恒", "甜蜜时光", "阳光明媚"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The fixed size keeps the layout predictable. In the 600 wide gallery the centred
                // item covers x 200 to 400, and with spacing 20 the next item starts at 420, so
                // the child after the selected one exists.
                view.setLayoutParams(new Gallery.LayoutParams(200, 100));
                return view;
            }
        });
        gallery.setSpacing(20);
        // Robolectric's paused clock never ends a scroll animation; a zero-length one ends at once.
        gallery.setAnimationDuration(0);
        activity.setContentView(gallery, new ViewGroup.LayoutParams(600, 100));
        // Item views exist only after the activity has laid out the gallery, so the test waits for
        // them.
        waitFor(() -> gallery.getChildCount() > 0);

        View selected = gallery.getSelectedView();
        assertEquals(1.2f, gallery.getScale(selected), 1e-6f);
        // The child after the selected one in child order is the next item, which must stay at
        // normal size.
        View next = gallery.getChildAt(gallery.indexOfChild(selected) + 1);
        assertEquals(1.0f, gallery.getScale(next), 1e-6f);

        // A finger moving left shows the next item.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 50, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 50, 0);
        // The touch points go from x 400 to x 100 in 100 ms at an x velocity of -3000. Even at
        // that speed the selection is expected to land on position 1, not further.
        gallery.onFling(down, up, -3000, 0);
        waitFor(() -> gallery.getSelectedItemPosition() == 1);
    }
}
