/*
 * Tests the order manager, a ViewPager of status tabs in which each page is an OrderListFragment
 * holding a sticky-header list. With flag 0 and type 待配送 three tabs show with the second current;
 * orders sit under day headers, a row opens the detail, and a RefreshOrderList event reloads. The
 * delivered tab pages by 30 on a pull up, retries a failed page, and reloads on a pull down. Flag
 * 1 shows the two refund tabs. Last, OrderListItem.viewList is checked for duplicates and for rows
 * left from the destroyed screen.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welnevex.core.StickyListViewAdapter;
import com.welnevex.core.SwitchableFragment;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.flowerbusiness.view.OrderListFragment;
import com.welnevex.flowerbusiness.view.OrderListItem;
import com.welnevex.sticky.StickyListHeadersListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp tall screen lets enough rows be laid out that their texts and views can be read.
 */
@Config(qualifiers = "h2000dp")
public class NewOrderManageActivityTest extends Host {

    @Test
    public void ordersByStatusUnderDayHeadersPagingAndRefresh() throws Exception {
        login(MOBILE, PASSWORD);
        // as the home tab's 待配送 tile opens it (MainFragment.jumpToNewByType)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewOrderManageActivity.class)
                .putExtra("type", "待配送").putExtra("flag", "0");
        ActivityController<NewOrderManageActivity> controller = Robolectric.buildActivity(NewOrderManageActivity.class, open).setup();
        NewOrderManageActivity screen = controller.get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        SwitchableFragment.Adapter tabs = (SwitchableFragment.Adapter) pager.getAdapter();
        assertEquals(Arrays.asList("全部", "待配送", "已配送"), Arrays.asList(tabs.getTitle(0), tabs.getTitle(1), tabs.getTitle(2)));
        assertEquals(1, pager.getCurrentItem());
        // the tabs take the library's style from the screen's theme; the current one is marked
        ViewGroup tabViews = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.indicate)).getChildAt(0);
        // The first tab's background must be the viewpagerindicator library's tab indicator
        // drawable.
        assertEquals(com.viewpagerindicator.R.drawable.vpi__tab_indicator, shadowOf(tabViews.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(tabViews.getChildAt(0).isSelected(), tabViews.getChildAt(1).isSelected(), tabViews.getChildAt(2).isSelected()));

        // the 待配送 page: orders 1-3 today, order 4 tomorrow, each day under its header
        StickyListHeadersListView waiting = list(tabs, 1);
        // Ids come from the adapter but header texts come from laid-out views, so the wait covers
        // both the data and the bind.
        waitFor(() -> ids(waiting).equals(Arrays.asList(1, 2, 3, 4)) && texts(waiting, R.id.order_manager_header_txt).size() >= 2);
        // The headers show today and tomorrow in the same yyyy年MM月dd form that day() builds.
        assertEquals(Arrays.asList(day(0), day(1)), texts(waiting, R.id.order_manager_header_txt).subList(0, 2));
        assertEquals("一心一意", texts(waiting, R.id.order_manager_list_product_name_txt).get(0));
        assertEquals("10:00-12:00", texts(waiting, R.id.order_manager_list_buy_send_time_txt).get(0));
        assertEquals("￥199.0", texts(waiting, R.id.order_manager_list_price_txt).get(0));
        assertEquals("待配送", texts(waiting, R.id.order_manager_list_status_txt).get(0));

        // a row opens the order's detail
        find(waiting, R.id.container).get(0).performClick();
        Intent detail = started(screen);
        assertEquals(DetailOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("order_id", 0));

        // a RefreshOrderList event reloads: order 1 delivered meanwhile leaves the page
        server("POST", "/order/1", "{\"status\":\"已配送\"}");
        EventBus.getDefault().post(new OrderListFragment.RefreshOrderList());
        waitFor(() -> ids(waiting).equals(Arrays.asList(2, 3, 4)));

        // the 已配送 page: 30 more delivered orders make two pages of 30; pull up pages on,
        // pull up on the last page says so, pull down reloads the first page
        for (int i = 0; i < 30; i++) {
            server("POST", "/order", "{\"merchant_id\":1,\"flower_id\":2,\"delivery_from\":" + (at(5) + i * 60000L) + ",\"delivery_to\":" + (at(5) + 7200000L) + "}");
            server("POST", "/order/" + (12 + i), "{\"status\":\"已配送\"}");
        }
        pager.setCurrentItem(2);
        StickyListHeadersListView sent = list(tabs, 2);
        EventBus.getDefault().post(new OrderListFragment.RefreshOrderList());
        waitFor(() -> ids(sent).size() == 30);
        // Selecting the last row and waiting until the list can no longer scroll down puts it at
        // its end, so a drag up asks for the next page.
        sent.setSelection(29);
        waitFor(() -> !sent.canScrollVertically(1));
        // a pull-up whose page fails leaves that page to the next pull-up
        logout();
        int errors = ShadowLog.getLogsForTag("Error").size();
        pull(sent, -200);
        waitFor(() -> ShadowLog.getLogsForTag("Error").size() > errors);
        login(MOBILE, PASSWORD);
        // After logging in again, the same pull up asks for page two once more, and it holds the
        // five older delivered orders in the order shown.
        pull(sent, -200);
        waitFor(() -> ids(sent).size() == 5);
        assertEquals(Arrays.asList(7, 6, 8, 5, 1), ids(sent));
        // A third pull up, on the short last page, only toasts.
        pull(sent, -200);
        assertEquals("数据没有更多了", ShadowToast.getTextOfLatestToast());
        // A drag down reloads page one, so the list goes back to 30 rows and page two is dropped.
        pull(sent, 200);
        waitFor(() -> ids(sent).size() == 30);

        // flag 1, as the home tab's 退款中 tile opens it: the two refund tabs
        Intent refunds = new Intent(RuntimeEnvironment.getApplication(), NewOrderManageActivity.class)
                .putExtra("type", "退款中").putExtra("flag", "1");
        ViewPager refundPager = (ViewPager) Robolectric.buildActivity(NewOrderManageActivity.class, refunds).setup().get().findViewById(R.id.view_pager);
        SwitchableFragment.Adapter refundTabs = (SwitchableFragment.Adapter) refundPager.getAdapter();
        assertEquals(Arrays.asList("退款中", "已退款"), Arrays.asList(refundTabs.getTitle(0), refundTabs.getTitle(1)));
        assertEquals(0, refundPager.getCurrentItem());
        waitFor(() -> ids(list(refundTabs, 0)).equals(Arrays.asList(9)) && ids(list(refundTabs, 1)).equals(Arrays.asList(10)));

        // rows bound again and again are tracked once each, and none is kept once the screen goes
        assertEquals(new HashSet<Object>(OrderListItem.viewList).size(), OrderListItem.viewList.size());
        controller.destroy();
        for (Object row : OrderListItem.viewList) {
            assertNotSame(screen, ((View) row).getContext());
        }
    }

    private static StickyListHeadersListView list(SwitchableFragment.Adapter tabs, int page) {
        // the support library wraps a fragment's view in a frame
        return (StickyListHeadersListView) ((ViewGroup) tabs.getItem(page).getView()).getChildAt(0);
    }

    private static List<Integer> ids(StickyListHeadersListView list) {
        List<Integer> ids = new ArrayList<>();
        // The adapter's backing list is read instead of the laid-out rows, so rows that are off
        // screen are included.
        for (Object order : ((StickyListViewAdapter<?, ?>) list.getAdapter()).getList()) {
            ids.add(((Order) order).getId());
        }
        return ids;
    }

    /** A finger drag on the list by dy pixels (negative: up). */
    private static void pull(View list, int dy) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 500, makes one move halfway and lifts at 500 + dy over 20 ms;
        // for example, dy -200 lifts at y 300.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 500 + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }

    private static Calendar midnight(int days) {
        // Today at 00:00:00.000 in the default time zone, moved by the given number of days.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static long at(int days) {
        // Nine hours past that midnight; for example, at(5) is 09:00 five days from today.
        return midnight(days).getTimeInMillis() + 9 * 3600000L;
    }

    /**
     * Formats the day the way the day headers show it.
     */
    private static String day(int days) {
        return new SimpleDateFormat("yyyy年MM月dd").format(midnight(days).getTime());
    }
}
