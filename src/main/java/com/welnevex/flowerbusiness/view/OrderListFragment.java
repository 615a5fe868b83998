/*
 * Shows a paged list of orders for the current status filter, grouped under one header per
 * delivery day. onCreate builds the adapter and requests the first page; onCreateView attaches it,
 * restores the scroll position and wires pull-down (reload from page 1) and pull-up (next page
 * while pages remain). The fields page, maxPage, firstVisible and mStatus are shared by the
 * callbacks and the lifecycle methods. Between onStart and onStop the fragment listens on
 * EventBus, so a RefreshOrderList event reloads the list.
 */
package com.welnevex.flowerbusiness.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.welnevex.core.App;
import com.welnevex.core.BaseFragment;
import com.welnevex.core.StickyListViewAdapter;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.flowerbusiness.object.OrderList;
import com.welnevex.sticky.StickyListHeadersListView;
import com.welnevex.util.UtilityCompare;

import de.greenrobot.event.EventBus;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderListFragment extends BaseFragment {

    /**
     * Only stores the filter; it takes effect on the next loadData, for example through refresh.
     */
    public void setStatus(String status) {
        this.mStatus = status;
    }
    public void refresh() {
        loadData();
    }

    /**
     * Index of the first visible row, updated on every scroll, kept in the saved instance state
     * and reapplied in onCreateView.
     */
    private int firstVisible;
    /**
     * 1-based page number sent to the service: pull-up raises it, pull-down resets it to 1 and a
     * failed request steps it back.
     */
    private int page = 1;
    /**
     * Last page reported by the latest successful response; it stays 0 until one arrives, so an
     * earlier pull-up only shows the no-more toast.
     */
    private int maxPage = 0;
    protected StickyListHeadersListView mList;

    /**
     * Groups orders by delivery day: the delivery-from date is formatted as yyyy/MM/dd and parsed
     * back, which drops the time of day, so all orders of one day share a header whose id is that
     * day's midnight in milliseconds.
     */
    protected StickyListViewAdapter.GetHeader<Date, Order> mGetHeader
        = new StickyListViewAdapter.GetHeader<Date, Order>() {
        @Override
        public Date getHeader(Order order) {
            String dateString = Order.Format(order.getDeliveryFromDate(), "yyyy/MM/dd");
            return new Date(dateString);
        }

        @Override
        public long getHeaderId(Date date) {
            return date.getTime();
        }
    };

    /**
     * Headers sort by date ascending, and orders under a header by id ascending.
     */
    protected StickyListViewAdapter.ItemComparator<Date, Order> mComparator
        = new StickyListViewAdapter.ItemComparator<Date, Order>() {
        @Override
        public int compareByHeader(Date left, Date right) {
            return left.compareTo(right);
        }

        @Override
        public int compareByItem(Order left, Order right) {
            return UtilityCompare.ComparseAsc(left.getId(), right.getId());
        }
    };

    protected StickyListViewAdapter<Date, Order> mAdapter = null;

    /**
     * Event type with no fields; receiving one through EventBus makes a registered fragment
     * reload.
     */
    public static class RefreshOrderList {

    }

    /** 表示现在定位到哪个状态下面了 */
    protected String mStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter exists before any view, so a response that arrives before onCreateView still
        // has somewhere to go.
        mAdapter = new StickyListViewAdapter<>( OrderListItem.class, OrderListHeader.class,
            mGetHeader, mComparator, getContext() );

        /**
         * 恢复上一次保存的位置
         */
        if (null != savedInstanceState) {
            firstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
        }

        loadData();
    }

    private static final String KEY_LIST_POSITION = "KEY_LIST_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LIST_POSITION, firstVisible);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers the last sticky RefreshOrderList posted, so a reload
        // requested while stopped still happens.
        EventBus.getDefault().registerSticky(this);
    }

    public void onEvent(RefreshOrderList request) {
        loadData();
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart, so a stopped fragment gets no events.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The rows' tracked images go with the screen, so the shared lists keep none of its views.
        OrderListItem.viewList.clear();
        OrderListItem.bitmapList.clear();
        super.onDestroy();
    }

    public void loadData() {
        String status = mStatus;
        // Pages are 30 orders. The 全部 (all) label is sent as an empty status; any other label is
        // sent as it is.
        API.Config.GetService().orderList(page, 30, "全部".equals(status) ? "" : status, new Callback<OrderList>() {
            @Override
            public void success(OrderList orders, Response response) {
                maxPage = orders.getLast_page();
                // The adapter's contents are replaced by the orders of the page just received.
                mAdapter.replaceBy(orders.getData());
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, maxPage and the list are left unchanged; a next page that failed is
                // asked for again by the next pull-up.
                Log.e("Error", "", error);
                // The page never drops below 1.
                if( page > 1 ) {
                    page = page - 1;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_list, container, false);
        mList = (StickyListHeadersListView)view;
        mList.setAdapter(mAdapter);
        mList.setSelection(firstVisible);
        App.SetAnimation(mList, R.anim.list_item_slide_in_right);

        /**
         * 记录第一个可见项的位置
         */
        mList.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
            }
        });
        /**
         * 上拉加载更多,下拉刷新
         */
        mList.setonRefreshListener(new StickyListHeadersListView.OnRefreshListener() {
            @Override
            public void onPullUpRefresh() {

                // With page 2 and maxPage 3, page becomes 3 and is loaded; with page 3 the toast
                // is shown and nothing is requested.
                if( page < maxPage ) {
                    page = page + 1;
                    loadData();
                } else {
                    CommonDialog.showToast( getContext(), "数据没有更多了" );
                }
                // The refresh indicator is closed as soon as the request is issued; the callbacks
                // do not touch it.
                mList.onRefreshComplete();
            }

            @Override
            public void onPullDownRefresh() {
                Log.i("scroll","scroll11111");
                page = 1;
                // The old rows are cleared first, so the list is empty until the first page
                // returns.
                mAdapter.clear();
                loadData();
                mList.onRefreshComplete();
            }
        });
        return view;
    }

}
