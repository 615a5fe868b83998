/*
 * Tests the older order manager, which is opened with a type extra giving the tab's index. Its
 * status tabs filter the fetched orders, rows sit under yyyyMM month headers, a row opens the
 * detail, and type 3 shows the refund tabs. The second test checks the two orderings on their own:
 * the activity's mAsc puts later deliveries first, while OrderManageAdapter.desc sorts section
 * keys earliest first.
 */
package com.welnevex.flowerbusiness.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Host;
import com.welnevex.flowerbusiness.adapter.OrderManageAdapter;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.sticky.StickyListHeadersListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp tall screen lets all eight rows be laid out, so their texts can be counted.
 */
@Config(qualifiers = "h2000dp")
public class OrderManageActivityTest extends Host {

    @Test
    public void statusTabsFilterOrdersIntoMonthSections() {
        login(MOBILE, PASSWORD);
        OrderManageActivity screen = open("0");
        StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.order_manager_data_list);
        // 全部: the waiting and the delivered orders, latest delivery first, under month headers
        waitFor(() -> ids(list).size() == 8 && texts(list, R.id.order_manager_list_product_name_txt).size() == 8);
        assertEquals(Arrays.asList(4, 3, 2, 1, 5, 6, 8, 7), ids(list));
        // LinkedHashSet keeps the header texts in first-seen order and drops repeats from rows
        // that share a month. months() is given the day offsets of the seeded orders, and days
        // that share a month collapse into one entry.
        assertEquals(months(1, 0, -1, -2, -3), new ArrayList<>(new LinkedHashSet<>(texts(list, R.id.order_manager_header_txt))));
        assertEquals("纯白之恋", texts(list, R.id.order_manager_list_product_name_txt).get(0));
        // Here the delivery time is shown with seconds.
        assertEquals("09:00:00-11:00:00", texts(list, R.id.order_manager_list_buy_send_time_txt).get(0));
        assertEquals("未配送", texts(list, R.id.order_manager_list_status_txt).get(0));
        assertEquals("已配送", texts(list, R.id.order_manager_list_status_txt).get(4));

        // click idles the looper after each tab tap; the list is then awaited for the filtered
        // ids.
        click(screen, R.id.order_manager_wait_order_txt);
        waitFor(() -> ids(list).equals(Arrays.asList(4, 3, 2, 1)) && texts(list, R.id.order_manager_list_product_name_txt).size() == 4);
        click(screen, R.id.order_manager_sent_order_txt);
        waitFor(() -> ids(list).equals(Arrays.asList(5, 6, 8, 7)) && texts(list, R.id.order_manager_list_product_name_txt).size() == 4);
        assertEquals(months(-1, -2, -3), new ArrayList<>(new LinkedHashSet<>(texts(list, R.id.order_manager_header_txt))));
        click(screen, R.id.order_manager_all_order_txt);
        waitFor(() -> ids(list).size() == 8 && texts(list, R.id.order_manager_list_product_name_txt).size() == 8);

        // a row opens the order's detail
        find(list, R.id.order_manager_list_order_detail_layout).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = started(screen);
        assertEquals(DetailOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("order_id", 0));

        // opened at 退款中 the refund tabs show instead
        OrderManageActivity refunds = open("3");
        StickyListHeadersListView refundList = (StickyListHeadersListView) refunds.findViewById(R.id.order_manager_data_list);
        // For type 3 the layout of sent tabs is hidden and the layout of refund tabs is shown.
        assertEquals(View.GONE, refunds.findViewById(R.id.order_manager_sent_layout).getVisibility());
        assertEquals(View.VISIBLE, refunds.findViewById(R.id.order_manager_refund_layout).getVisibility());
        waitFor(() -> ids(refundList).equals(Arrays.asList(9)) && texts(refundList, R.id.order_manager_list_status_txt).equals(Arrays.asList("退款中")));
        click(refunds, R.id.order_manager_refund_ed_txt);
        waitFor(() -> ids(refundList).equals(Arrays.asList(10)) && texts(refundList, R.id.order_manager_list_status_txt).equals(Arrays.asList("已退款")));
    }

    @Test
    public void monthsSortLatestFirstForOrdersAndEarliestFirstForSections() {
        // mid-January and mid-March 2015, as the server sends delivery_from
        Order january = App.json_decode(Order.class, "{\"id\":1,\"delivery_from\":1421300000000}");
        Order march = App.json_decode(Order.class, "{\"id\":2,\"delivery_from\":1426400000000}");
        List<Order> orders = new ArrayList<>(Arrays.asList(january, march));
        // mAsc is taken from an activity constructed directly, without any lifecycle. Despite its
        // name, sorting with it puts march before january.
        Collections.sort(orders, new OrderManageActivity().mAsc);
        assertEquals(Arrays.asList(march, january), orders);

        ArrayList<String> sections = new ArrayList<>(Arrays.asList("201503", "201501", "201502"));
        // desc reorders the list it was given, so the sections variable held here shows the
        // result.
        new OrderManageAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Order>(), sections, null).desc();
        assertEquals(Arrays.asList("201501", "201502", "201503"), sections);
    }

    /** Opened with the type extra, the tab's index. */
    private static OrderManageActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManageActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(OrderManageActivity.class, intent).setup().get();
    }

    private static void click(OrderManageActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Integer> ids(StickyListHeadersListView list) {
        List<Integer> ids = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // The loop runs over the ListAdapter's count, so rows that are off screen are included.
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((Order) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** The header texts ("yyyyMM") of the days so many days from today, each month once. */
    private static List<String> months(int... days) {
        // Each offset gets its own Calendar from now. The set keeps the first-seen order and drops
        // months that repeat.
        LinkedHashSet<String> months = new LinkedHashSet<>();
        for (int day : days) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, day);
            months.add(new SimpleDateFormat("yyyyMM").format(c.getTime()));
        }
        return new ArrayList<>(months);
    }
}
