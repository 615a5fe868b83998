/*
 * Checks ListViewAdapter with a row type written the way app code writes one. PriceItem builds a
 * TextView, binds the adapter's "unit" config and the row's data into it, and fires a "detail"
 * event with its data on tap. The test sorts the adapter both ways, lays the rows out again each
 * time, and taps rows to see which data each event carries.
 */
package com.welnevex.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Host;
import com.welnevex.util.UtilityCompare;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListViewAdapterTest extends Host {

    /** A row as an app writes one: shows a price and fires "detail" when tapped. */
    public static class PriceItem extends ListViewAdapter.ViewItem<Integer> {
        TextView mText;

        @Override
        public View createView(LayoutInflater inflater) {
            return new TextView(inflater.getContext());
        }

        @Override
        public void onViewCreated(View root) {
            mText = (TextView) root;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getData is read at tap time, so the event carries the data the row is bound
                    // to then, not when the listener was set.
                    fire("detail", getData());
                }
            });
        }

        @Override
        public void onBind() {
            // getConfig falls back to the empty string when no unit is set; with unit ¥ and data
            // 299, the row reads ¥299.
            mText.setText(getConfig("unit", "") + getData());
        }

        @Override
        public void onUnbind() {
            mText.setText(null);
        }
    }

    @Test
    public void rowsFireEventsAndSortWithUtilityCompare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        ListViewAdapter<Integer> adapter = new ListViewAdapter<Integer>(PriceItem.class, activity);
        adapter.setConfig("unit", "¥");
        final List<Object> tapped = new ArrayList<Object>();
        adapter.addListener("detail", new ListViewAdapter.EventCallback() {
            @Override
            public void onFired(Object... data) {
                tapped.add(data[0]);
            }
        });
        list.setAdapter(adapter);
        // Rows start in insertion order: 199, 99, 299.
        adapter.add(199, 99, 299);

        // Descending order gives 299, 199, 99; populateItems lays the list out again so the
        // children match the new order.
        adapter.sort(UtilityCompare::ComparseDesc);
        shadowOf(list).populateItems();
        assertEquals("¥299", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("¥99", ((TextView) list.getChildAt(2)).getText().toString());
        // Child 1 holds 199 in descending order, so the first event carries 199.
        list.getChildAt(1).performClick();
        adapter.sort(UtilityCompare::ComparseAsc);
        shadowOf(list).populateItems();
        assertEquals("¥99", ((TextView) list.getChildAt(0)).getText().toString());
        // After the ascending sort, child 0 holds 99, which gives the expected [199, 99].
        list.getChildAt(0).performClick();
        assertEquals("[199, 99]", tapped.toString());
    }
}
