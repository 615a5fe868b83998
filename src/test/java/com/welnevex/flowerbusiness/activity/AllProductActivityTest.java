/*
 * Walks AllProductActivity's product grid against the seeded server. It loads a first page of 10,
 * then tries a pull-up that fails while logged out and succeeds after logging in again. It checks
 * the end-of-data toast and a pull-down reload. Finally a cell opens ProductDetailActivity, whose
 * cover opens ImageActivity. Touches are built by drag on the pull-to-refresh view, and each step
 * waits on the adapter count and the refresh state. Covers are recognized by a pixel colour, since
 * only the decoded bitmap can be seen.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AllProductActivityTest extends Host {

    @Test
    public void gridPagesAndReloadsAndACellOpensDetailAndCover() {
        login(MOBILE, PASSWORD);
        AllProductActivity products = Robolectric.buildActivity(AllProductActivity.class).setup().get();
        PullToRefreshGridView pull = (PullToRefreshGridView) products.findViewById(R.id.all_product_list);
        GridView grid = pull.getRefreshableView();
        // The first page holds 10 products. Waiting for the refresh to end as well keeps the next
        // gesture from starting while a load is still in progress.
        waitFor(() -> grid.getAdapter().getCount() == 10 && !pull.isRefreshing());
        assertEquals("一心一意", cellText(grid, 0, R.id.all_product_list_flower_name_txt));
        assertEquals("￥199.0", cellText(grid, 0, R.id.all_product_list_flower_price_txt));

        // a pull-up whose page fails leaves that page to the next pull-up
        grid.setSelection(9);
        // Selecting the last cell and letting layout run puts the grid at its end, where an upward
        // drag pulls up instead of scrolling.
        runFor(100);
        logout();
        // Dragging from y 410 to 0 moves the finger up in 20 px steps.
        drag(pull, 410, 0);
        waitFor(() -> "获取数据不成功，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
        login(MOBILE, PASSWORD);
        drag(pull, 410, 0);
        // The retried page takes the grid from 10 to 12, so page 2 holds 2 products.
        waitFor(() -> grid.getAdapter().getCount() == 12 && !pull.isRefreshing());
        assertEquals("浓情蜜意", cellText(grid, 11, R.id.all_product_list_flower_name_txt));
        grid.setSelection(11);
        runFor(100);
        // A third pull-up with 12 of 12 shown only raises the end-of-data toast.
        drag(pull, 410, 0);
        assertEquals("数据没有更多了", ShadowToast.getTextOfLatestToast());

        grid.setSelection(0);
        runFor(100);
        // A downward drag from y 10 to 600 at the top reloads, replacing the 12 cells with page
        // 1's 10.
        drag(pull, 10, 600);
        waitFor(() -> grid.getAdapter().getCount() == 10 && !pull.isRefreshing());
        // Lets the grid lay out its children, so getChildAt(0) is the cell on screen.
        runFor(100);
        // the first cell now reuses a cell of an untagged product from page 2
        TextView mark = (TextView) grid.getChildAt(0).findViewById(R.id.all_product_list_flower_mark_txt);
        // The mark must be bound again to the first product's text and made visible, over whatever
        // state the recycled cell held.
        assertEquals("热卖", mark.getText().toString());
        assertEquals(View.VISIBLE, mark.getVisibility());

        // A click on the cell's detail area opens the detail screen.
        grid.getChildAt(0).findViewById(R.id.all_product_list_detail_layout).performClick();
        Intent open = started(products);
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.top_mid_txt);
        // The name arrives after the detail request completes, so it is awaited.
        waitFor(() -> "一心一意".equals(name.getText().toString()));
        assertEquals("红玫瑰,满天星", ((TextView) detail.findViewById(R.id.product_detail_material_txt)).getText().toString());
        assertEquals("11枝红玫瑰，满天星点缀。", ((TextView) detail.findViewById(R.id.product_detail_explain_txt)).getText().toString());
        ImageView cover = (ImageView) detail.findViewById(R.id.product_detail_flower_img);
        // The cover loads after the texts, so isCover is polled until it holds.
        waitFor(() -> isCover(cover));

        cover.performClick();
        Intent large = started(detail);
        assertEquals(ImageActivity.class.getName(), large.getComponent().getClassName());
        // flowerId travels as a string extra, "1" for the first product.
        assertEquals("1", large.getStringExtra("flowerId"));
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, large).setup().get();
        ImageView big = (ImageView) image.findViewById(R.id.image_flower_img);
        waitFor(() -> isCover(big));
        // A tap on the large image closes its screen.
        big.performClick();
        assertTrue(image.isFinishing());
    }

    /** Shows flower 1's cover from the server (#d81b3c at its corner), not the placeholder. */
    private static boolean isCover(ImageView view) {
        // A placeholder that is not a BitmapDrawable never counts.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Pixel (1,1) sits just inside the corner, clear of the edge row and column.
        int c = b.getPixel(1, 1);
        // Bits 16-23 are red, 8-15 green and 0-7 blue. Each channel must be within 7 of its
        // target, e.g. red 0xd8 is 216, so values from 209 to 223 pass.
        return Math.abs(((c >> 16) & 0xff) - 0xd8) < 8 && Math.abs(((c >> 8) & 0xff) - 0x1b) < 8 && Math.abs((c & 0xff) - 0x3c) < 8;
    }

    private static String cellText(GridView grid, int cell, int id) {
        // Builds a fresh cell with no convertView, so the text comes from the adapter's binding
        // rather than from the screen.
        View v = grid.getAdapter().getView(cell, null, grid);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger drag on the grid from one height to another, then let go. */
    private static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // All events share downTime t, and the event times t+1 and t+2 keep them in order.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Moves go in 20 px steps toward toY and may stop short of it, while the up event lands on
        // toY, e.g. 410→0 moves to 390, …, 10 and lifts at 0.
        int step = toY > fromY ? 20 : -20;
        for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
