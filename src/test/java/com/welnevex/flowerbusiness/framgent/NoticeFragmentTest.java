/*
 * Exercises the notice list tab. Seven notices are posted to the server before the screen opens,
 * and the list then pages as ten rows and then eleven. The test checks that the header image and a
 * row open NoticeDetailActivity with the notice's url. It also checks that scrolling to the end
 * appends the next page, that a further scroll toasts that there is no more data, and that a
 * pull-down refresh loads page one again. Rows are read through the adapter wrapped inside
 * pull-to-refresh's HeaderViewListAdapter.
 */
package com.welnevex.flowerbusiness.framgent;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.activity.IndexActivity;
import com.welnevex.flowerbusiness.activity.NoticeDetailActivity;
import com.welnevex.flowerbusiness.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class NoticeFragmentTest extends Host {

    /**
     * Builds a fresh row view from the adapter instead of reading the list's children, so any
     * position can be read whether or not it is laid out on screen.
     */
    private static String title(ListAdapter rows, ListView list, int position) {
        return ((TextView) rows.getView(position, null, list).findViewById(R.id.notice_list_name)).getText().toString();
    }

    /** The user pulls the list down from its top and lets go, as the list's parent sees it. */
    private static void pullDown(PullToRefreshListView pull) {
        // The first two events go through onInterceptTouchEvent, so the view sees a 50px downward
        // drag from near its top and takes over the gesture. The later moves reach onTouchEvent,
        // the jump to y=1000 pulls far down, and ACTION_UP releases the pull.
        long now = SystemClock.uptimeMillis();
        pull.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 60, 0));
        for (int y : new int[]{70, 1000}) {
            pull.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    @Test
    public void pagesHeaderAndRowsOpenTheNotice() throws Exception {
        for (int i = 5; i <= 11; i++) {
            server("POST", "/inform", "title=notice" + i + "&intro=intro");
        }
        bindServices();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, login(MOBILE, PASSWORD).putExtra("flag", "notice")).setup().get();
        View view = index.getSupportFragmentManager().findFragmentByTag("notice").getView();
        PullToRefreshListView pull = (PullToRefreshListView) view.findViewById(R.id.notice_list);
        ListView list = pull.getRefreshableView();
        // The notices' own adapter, inside the header and footer of pull-to-refresh.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // Page one: ten notices, newest first.
        waitFor(() -> rows.getCount() == 10);
        assertEquals("平台升级通知", title(rows, list, 0));
        // Expected urls are built from the flower.host system property plus the notice path.
        String base = "http://" + System.getProperty("flower.host") + "/";

        // The header and a row open the notice's page.
        view.findViewById(R.id.notice_top_img).performClick();
        waitFor(() -> true);
        Intent header = started(index);
        assertEquals(NoticeDetailActivity.class.getName(), header.getComponent().getClassName());
        assertEquals(base + "notice/1", header.getStringExtra("url"));
        // Children before getHeaderViewsCount() are list headers, so headers+1 is the second
        // notice row, which opens notice 2. The test waits until that row has been laid out.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + 1);
        list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.notice_list_detail_layout).performClick();
        waitFor(() -> true);
        assertEquals(base + "notice/2", started(index).getStringExtra("url"));

        // At the end the next page is added below the first; at the end of the last page, the toast.
        scrollToEnd(pull, list);
        waitFor(() -> rows.getCount() == 11);
        assertEquals("平台升级通知", title(rows, list, 0));
        assertEquals("notice5", title(rows, list, 10));
        // All 11 rows are loaded by now, so this scroll finds no further page, and the toast is
        // read straight after without a waitFor.
        scrollToEnd(pull, list);
        assertEquals("数据没有更多了", ShadowToast.getTextOfLatestToast());

        // A pull to refresh replaces the list with the first page again.
        pullDown(pull);
        // Waiting on !isRefreshing as well as on 10 rows makes sure the refresh has finished. The
        // drop from 11 rows to 10 shows the list was replaced rather than appended.
        waitFor(() -> rows.getCount() == 10 && !pull.isRefreshing());
        assertEquals("平台升级通知", title(rows, list, 0));
    }
}
