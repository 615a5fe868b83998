/*
 * Binds OrderManageActivity's views and click handlers to the inflated layout, and later clears
 * those bindings. inject looks up each id in source through the finder and casts the view into the
 * matching target field. For the six clickable ids it installs a listener that calls the matching
 * target method. reset later nulls every field that inject assigned. inject must run after the
 * layout exists in source, because findRequiredView fails on any id it cannot find and names the
 * field or method in its message.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.sticky.StickyListHeadersListView;

public class OrderManageActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can call back into it after inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final OrderManageActivity target, Object source) {
    View view;
    // The third argument only feeds the error message when the id is missing; it does not choose
    // the field.
    view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    target.themeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manager_all_order_txt, "field 'allOrderTxt' and method 'onAllOrderClicked'");
    target.allOrderTxt = (TextView) view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // previous one, so a double tap cannot start two reloads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAllOrderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_manager_wait_send_btn, "field 'waitSendBtn'");
    target.waitSendBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.order_manager_finish_send_btn, "field 'finishSendBtn'");
    target.finishSendBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.order_manager_refund_layout, "field 'refundLayout'");
    target.refundLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_manager_refund_ed_txt, "field 'refundedTxt' and method 'onRefundedOrderClicked'");
    target.refundedTxt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRefundedOrderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_manager_sent_order_txt, "field 'sentOrderTxt' and method 'onSentOrderClicked'");
    target.sentOrderTxt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSentOrderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_manager_refund_ing_txt, "field 'refundingTxt' and method 'onRefundingOrderClicked'");
    target.refundingTxt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRefundingOrderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_manager_wait_order_txt, "field 'waitOrderTxt' and method 'onWaitOrderClicked'");
    target.waitOrderTxt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWaitOrderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.order_manager_sent_layout, "field 'sentLayout'");
    target.sentLayout = (LinearLayout) view;
    // The cast to StickyListHeadersListView needs the layout to declare that type at this id, or
    // ClassCastException is thrown.
    view = finder.findRequiredView(source, R.id.order_manager_data_list, "field 'listView'");
    target.listView = (StickyListHeadersListView) view;
    // top_left_layout is bound only to a method, so it has no field and reset does not touch it;
    // its listener stays attached.
    view = finder.findRequiredView(source, R.id.top_left_layout, "method 'onFinishActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFinishActivity();
        }
      });
  }
  /**
   * Nulls the eleven view fields so the activity drops its view references; the listeners set by
   * inject are not removed.
   */
  public static void reset(OrderManageActivity target) {
    target.themeTxt = null;
    target.allOrderTxt = null;
    target.waitSendBtn = null;
    target.finishSendBtn = null;
    target.refundLayout = null;
    target.refundedTxt = null;
    target.sentOrderTxt = null;
    target.refundingTxt = null;
    target.waitOrderTxt = null;
    target.sentLayout = null;
    target.listView = null;
  }
}
