/*
 * Shows orders fetched from the server in a list with month headers, filtered by one of five tabs
 * numbered 0 to 4 in orderType. The starting tab comes from the Intent. Each tab click resets
 * paging, empties the adapter and calls getOrderMessageList. The response is appended to orders,
 * sorted by delivery month and grouped into month keys in sections, and both lists are shared with
 * OrderManageAdapter. One Handler shows and hides the progress dialog and opens the order detail
 * screen, and the first visible row is kept across recreation through the saved state.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.adapter.OrderManageAdapter;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.flowerbusiness.object.OrderList;
import com.welnevex.sticky.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @Description: 订单管理
 */
public class OrderManageActivity extends Activity implements AbsListView.OnScrollListener {

	@InjectView(R.id.top_mid_txt)
	protected TextView themeTxt;

	@OnClick(R.id.top_left_layout)
	public void onFinishActivity() {
		finish();
	}	

	@InjectView(R.id.order_manager_all_order_txt)
	protected TextView allOrderTxt;
	/**
	 * "All" keeps the current group. Coming from a refund tab (3 or 4), it fetches both refund
	 * statuses; otherwise it fetches both delivery statuses, joined with '|'. Clicking the tab
	 * that is already active does nothing.
	 */
	@OnClick(R.id.order_manager_all_order_txt)
	public void onAllOrderClicked() {
		if (orderType != 0) {
			if (orderType > 2) {
				status = "退款中|已退款";
			}else {
				status = "待配送|已配送";
			}
			// Paging restarts and the adapter is emptied before the fetch, so results for the new
			// filter are not appended to those of the old one.
			page = 1;
			maxPage = 0;
			orderType = 0;
			setStyleTop(orderType);
			adapter.clean();
			getOrderMessageList();
		}
	}

	@InjectView(R.id.order_manager_wait_send_btn)
	protected Button waitSendBtn;

	@InjectView(R.id.order_manager_finish_send_btn)
	protected Button finishSendBtn;

	@InjectView(R.id.order_manager_refund_layout)
	protected LinearLayout refundLayout;

	@InjectView(R.id.order_manager_refund_ed_txt)
	protected TextView refundedTxt;
	@OnClick(R.id.order_manager_refund_ed_txt)
	public void onRefundedOrderClicked() {
		if (orderType != 4) {
			status = "已退款";
			page = 1;
			orderType = 4;
			setStyleTop(orderType);
			adapter.clean();
			getOrderMessageList();
		}
	}

	@InjectView(R.id.order_manager_sent_order_txt)
	protected TextView sentOrderTxt;
	@OnClick(R.id.order_manager_sent_order_txt)
	public void onSentOrderClicked() {
		if (orderType != 2) {
			status = "已配送";
			page = 1;
			maxPage = 0;
			orderType = 2;
			setStyleTop(orderType);
			adapter.clean();
			getOrderMessageList();
		}
	}

	@InjectView(R.id.order_manager_refund_ing_txt)
	protected TextView refundingTxt;
	@OnClick(R.id.order_manager_refund_ing_txt)
	public void onRefundingOrderClicked() {
		if (orderType != 3) {
			status = "退款中";
			page = 1;
			maxPage = 0;
			orderType = 3;
			setStyleTop(orderType);
			adapter.clean();
			getOrderMessageList();
		}
	}

	@InjectView(R.id.order_manager_wait_order_txt)
	protected TextView waitOrderTxt;
	@OnClick(R.id.order_manager_wait_order_txt)
	public void onWaitOrderClicked() {
		if (orderType != 1) {
			status = "待配送";
			page = 1;
			maxPage = 0;
			orderType = 1;
			setStyleTop(orderType);
			adapter.clean();
			getOrderMessageList();
		}
	}

	@InjectView(R.id.order_manager_sent_layout)
	protected LinearLayout sentLayout;

	@InjectView(R.id.order_manager_data_list)
	protected StickyListHeadersListView listView;

	/**
	 * These are the same list objects handed to the adapter, so they are filled in place and never
	 * reassigned.
	 */
	private ArrayList<Order> orders = new ArrayList<Order>();
	private ArrayList<String> sections = new ArrayList<String>();

	private OrderManageAdapter adapter;
	public MyProgressDialog dialog;

	/**
	 * Selected tab: 0 all, 1 pending delivery, 2 delivered, 3 refunding, 4 refunded. It drives
	 * both status and setStyleTop.
	 */
	private int orderType = 0;
	
	private int page = 1;
	private int maxPage = 0;

	/**
	 * Status filter sent with each request. It is one status name or two joined with '|', and
	 * stays empty when orderType is outside 0..4.
	 */
	private String status = "";

	private static final String KEY_LIST_POSITION = "KEY_LIST_POSITION";
	/**
	 * Index of the first visible row: updated by onScroll, written to the saved state and restored
	 * in initWidget.
	 */
	private int firstVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ordermanager);
		ButterKnife.inject(this);
		// type arrives as a string extra; a missing or non-numeric value makes parseInt throw, and
		// the activity fails to start.
		orderType = Integer.parseInt(getIntent().getStringExtra("type"));
		initWidget(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_LIST_POSITION, firstVisible);
	}

	private void initWidget(Bundle savedInstanceState) {
		if (dialog == null) {
			dialog = MyProgressDialog.createDialog(this);
			dialog.setMessage("数据正在加载中，请稍候...");
		}
		dialog.setCanceledOnTouchOutside(false);
		// Back and search are consumed so the progress dialog stays up until a
		// PROGRESS_DIALOG_DISMISS message dismisses it.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		themeTxt.setText(R.string.main_order_manager);
		setStyleTop(orderType);
		// Same mapping as the tab handlers. An orderType outside 0..4 leaves status empty, and
		// setStyleTop then changes nothing.
		if (orderType == 0) {
			status = "待配送|已配送";
		}else if (orderType == 1) {
			status = "待配送";
		}else if (orderType == 2) {
			status = "已配送";
		}else if (orderType == 3) {
			status = "退款中";
		}else if (orderType == 4) {
			status = "已退款";
		}
		listView.setOnScrollListener(this);
		if (savedInstanceState != null) {
			firstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
		}
		getOrderMessageList();
		// The adapter gets the shared orders and sections lists plus handler as its message
		// target.
		adapter = new OrderManageAdapter(this, orders, sections, handler);
		listView.setAdapter(adapter);
		// Restores the saved scroll position; on a fresh start firstVisible is 0, the top of the
		// list.
		listView.setSelection(firstVisible);
		listView.setDrawingListUnderStickyHeader(true);
		// Refreshes the list once, five seconds after setup, whether or not the request has
		// returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		}, 5000);
	}

	/**
	 * Tabs 0 to 2 show sentLayout and hide refundLayout; tabs 3 and 4 do the reverse. The active
	 * tab text gets R.color.price and its siblings get R.color.edit_value_color. Cases 3 and 4
	 * leave the colours inside sentLayout untouched, and any other value changes nothing.
	 */
	private void setStyleTop(int orderType) {
		switch (orderType) {
		case 0:
			sentLayout.setVisibility(View.VISIBLE);
			refundLayout.setVisibility(View.GONE);
			allOrderTxt.setTextColor(getResources().getColor(R.color.price));
			waitOrderTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			sentOrderTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			break;
		case 1:
			sentLayout.setVisibility(View.VISIBLE);
			refundLayout.setVisibility(View.GONE);
			allOrderTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			waitOrderTxt.setTextColor(getResources().getColor(R.color.price));
			sentOrderTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			break;
		case 2:
			sentLayout.setVisibility(View.VISIBLE);
			refundLayout.setVisibility(View.GONE);
			allOrderTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			waitOrderTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			sentOrderTxt.setTextColor(getResources().getColor(R.color.price));
			break;
		case 3:
			sentLayout.setVisibility(View.GONE);
			refundLayout.setVisibility(View.VISIBLE);
			refundingTxt.setTextColor(getResources().getColor(R.color.price));
			refundedTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			break;
		case 4:
			sentLayout.setVisibility(View.GONE);
			refundLayout.setVisibility(View.VISIBLE);
			refundingTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
			refundedTxt.setTextColor(getResources().getColor(R.color.price));
			break;

		default:
			break;
		}
	}

	/**
	 * @Description: 订单列表网络请求
	 */
	private void getOrderMessageList() {
		// PROGRESS_DIALOG_SHOW shows the progress dialog and PROGRESS_DIALOG_DISMISS hides it; every
		// outcome of the request below must send PROGRESS_DIALOG_DISMISS.
		handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
		// Requests the current page with 10 orders per page under the current status; success
		// appends to orders rather than replacing it.
		API.Config.GetService().orderList(page, 10, status, new Callback<OrderList>() {

			@Override
			public void success(OrderList orderList, Response arg1) {
				handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
				// maxPage records the server's last page; page itself is not advanced here.
				maxPage = orderList.getLast_page();
				orders.addAll(orderList.getData());
				// mAsc puts later delivery months first. Orders in the same month compare equal,
				// and since Collections.sort is stable they keep the order in which they arrived.
				Collections.sort(orders, mAsc);
				// Rebuilds sections over all orders, not only the new page. substring(0, 6) of the
				// "yyyyMMdd HH:mm:ss" text is the yyyyMM month key. contains() keeps each month
				// once, in the newest-first order of the sorted list, so three orders spread over
				// two months give two keys.
				for (int i = 0; i < orders.size(); i++) {
					String timeFrom = formatTime(orders.get(i).getDelivery_from());
					if (!sections.contains(timeFrom.substring(0, 6))) {
						sections.add(timeFrom.substring(0, 6));
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// Failure also dismisses the dialog, which otherwise cannot be closed by back;
				// orders and sections are left as they were.
				handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
				CommonDialog.showToast(OrderManageActivity.this, "对不起，请求失败，请检查网络后再试");
				retrofitError.printStackTrace();
			}
		});
	}


	/**
	 * Built on the thread that creates the activity, so dialog calls and startActivity run there
	 * even when messages come from callbacks.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Data.PROGRESS_DIALOG_SHOW:
				dialog.show();
				break;
			case Data.PROGRESS_DIALOG_DISMISS:
				dialog.dismiss();
				break;
			case Data.ORDER_DETAIL_CLICK:
				// 跳转订单详情
				Order detailOrder = (Order) msg.obj;
				// Opens the detail screen for the Order carried in msg.obj, passing only its id.
				Intent in = new Intent(OrderManageActivity.this, DetailOrderActivity.class);
				in.putExtra("order_id", detailOrder.getId());
				startActivity(in);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * @Description:实现日期排序
	 */
	protected Comparator<Order> mAsc = new Comparator<Order>() {

		@Override
		public int compare(Order lhs, Order rhs) {
			long lhsMonth = 0;
			long rhsMonth = 0;
			// Both sides are cut to their yyyyMM prefix and parsed back to milliseconds, so only
			// the month counts, not day or time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
			String lhsTime = formatTime(lhs.getDelivery_from());
			String rhsTime = formatTime(rhs.getDelivery_from());
			try {
				lhsMonth=sdf.parse(lhsTime.substring(0, 6)).getTime();
				rhsMonth=sdf.parse(rhsTime.substring(0, 6)).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns 1 when lhs is the earlier month, so later months sort first.
			return (lhsMonth != rhsMonth ? (lhsMonth < rhsMonth ? 1 : -1) : 0);
		}
	};

	protected Comparator<Order> mDesc = new Comparator<Order>() {

		@Override
		public int compare(Order lhs, Order rhs) {
			long lhsMonth = 0;
			long rhsMonth = 0;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
			String lhsTime = formatTime(lhs.getDelivery_from());
			String rhsTime = formatTime(rhs.getDelivery_from());
			try {
				lhsMonth=sdf.parse(lhsTime.substring(0, 6)).getTime();
				rhsMonth=sdf.parse(rhsTime.substring(0, 6)).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reverse of mAsc: earlier months sort first.
			return (lhsMonth != rhsMonth ? (lhsMonth < rhsMonth ? -1 : 1) : 0);
		}
	};

	/**
	 * Formats in the device's default time zone, so an order near a month boundary can get a
	 * different month key in another zone.
	 */
	private String formatTime(long beginDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		return sdf.format(new Date(beginDate));
	}	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the first visible index is tracked; it is what onSaveInstanceState stores.
		firstVisible = firstVisibleItem;
	}
	
	/**
	 * @Description: format a millisecond timestamp string as a date string
	 */
	private String formatTime(String beginDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		// Long.parseLong throws NumberFormatException on a null or non-numeric string, and here
		// that would escape the success callback.
		return sdf.format(new Date(Long.parseLong(beginDate)));
	}
}
