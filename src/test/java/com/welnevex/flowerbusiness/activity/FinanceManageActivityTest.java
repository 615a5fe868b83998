/*
 * Checks the finance screen, opened with the money extra as the pending-money tile gives it. It
 * covers the amount header, the settlement list switched by status tab, the no-more-data toast on
 * a single page, and a pull-to-refresh that empties the list and then reloads it. Last, nine
 * settlements added on the server make more than ten rows and so a second page. pull drags the
 * PullToRefreshListView down with synthetic touch events.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnevex.flowerbusiness.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class FinanceManageActivityTest extends Host {

    @Test
    public void pendingMoneyAndSettlementsByStatusPagedAndRefreshed() throws Exception {
        login(MOBILE, PASSWORD);
        // as MainFragment's pending-money tile opens it, with the amount it shows
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FinanceManageActivity.class).putExtra("money", "530.30");
        FinanceManageActivity finance = Robolectric.buildActivity(FinanceManageActivity.class, open).setup().get();
        // The header shows the extra with a ￥ prefix rather than a fetched value.
        assertEquals("￥530.30", text(finance, R.id.finance_manage_wait_get_money_value_txt));
        PullToRefreshListView pull = (PullToRefreshListView) finance.findViewById(R.id.finance_manage_list);
        ListView list = pull.getRefreshableView();
        // The default tab lists two settlements, SD0008 before SD0005.
        waitFor(() -> rows(list) == 2);
        assertEquals("订单号：SD0008", rowText(list, 0, R.id.finance_manage_list_order_no_txt));
        assertEquals("￥369.1", rowText(list, 0, R.id.finance_manage_list_get_money_txt));
        assertEquals("订单号：SD0005", rowText(list, 1, R.id.finance_manage_list_order_no_txt));

        // The finished-settlement tab replaces them with a different two, SD0007 and SD0006.
        finance.findViewById(R.id.finance_manage_finish_account_txt).performClick();
        waitFor(() -> rows(list) == 2 && "订单号：SD0007".equals(rowText(list, 0, R.id.finance_manage_list_order_no_txt)));
        assertEquals("订单号：SD0006", rowText(list, 1, R.id.finance_manage_list_order_no_txt));

        // one page only: scrolling to its end asks for no more
        scrollToEnd(pull, list);
        assertEquals("数据没有更多了", ShadowToast.getTextOfLatestToast());

        pull(pull);
        // The list is cleared as soon as the pull is released, before the reload arrives.
        assertEquals(0, rows(list));
        waitFor(() -> rows(list) == 2 && !pull.isRefreshing());
        assertEquals("订单号：SD0007", rowText(list, 0, R.id.finance_manage_list_order_no_txt));

        // nine more make two pages; a next page that fails is asked for again at the next end
        for (int i = 0; i < 9; i++) {
            server("POST", "/settle", "{\"merchant_id\":1,\"order_id\":6,\"status\":\"已结算\"}");
        }
        pull(pull);
        waitFor(() -> rows(list) == 10 && !pull.isRefreshing());
        nextPageFailsThenLoads(pull, list, 11);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags the list down from its top and lets go, as a finger pulling to refresh. */
    private static void pull(View view) {
        // All events share the down time t, and the event times grow with y so the drag advances
        // in time.
        long t = SystemClock.uptimeMillis();
        // The drag goes down at y 10, moves every 20 px from 30 to 610, and lifts at 610. The test
        // relies on that 600 px drag passing the pull threshold.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
    }
}
