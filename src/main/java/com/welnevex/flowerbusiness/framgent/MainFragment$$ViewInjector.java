/*
 * Binds MainFragment's view fields and click handlers to the views of an inflated layout, and
 * clears those fields again. inject looks up each id through the finder in source and casts the
 * result into the matching field. For ids tied to a handler method, it sets a debouncing click
 * listener that calls that method on target. reset nulls only the thirteen fields that inject
 * filled and leaves the listeners alone. The fields stay null until inject runs on a source that
 * holds every listed id.
 */
package com.welnevex.flowerbusiness.framgent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class MainFragment$$ViewInjector {
    /**
     * target is final because each anonymous listener below captures it. source is whatever the
     * finder searches, here the view passed to ButterKnife.inject in MainFragment.onCreateView.
     */
    public static void inject(ButterKnife.Finder finder, final MainFragment target, Object source) {
        View view;
        // If the id is absent, findRequiredView throws an exception that names this description,
        // so injection stops there with the earlier fields already set.
        view = finder.findRequiredView(source, R.id.main_score_rating_bar, "field 'shopStarTxt'");
        // The cast throws ClassCastException if the layout declares a different widget type for
        // this id. The RatingBar goes into the field named shopStarTxt.
        target.shopStarTxt = (RatingBar) view;
        view = finder.findRequiredView(source, R.id.main_send_order_value_txt, "field 'sendOrderTxt'");
        target.sendOrderTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.main_add_v_txt, "field 'addVTxt'");
        target.addVTxt = (TextView) view;
        // One lookup serves both the field and the pickImage handler, as the description says, so
        // the same ImageView is stored and made clickable.
        view = finder.findRequiredView(source, R.id.main_shop_img, "field 'shopImg' and method 'pickImage'");
        target.shopImg = (ImageView) view;
        // DebouncingOnClickListener forwards a tap to doClick and ignores taps that arrive before
        // its posted re-enable runs, so a quick double tap opens the picker once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.pickImage();
                    }
                });
        view = finder.findRequiredView(source, R.id.main_refund_order_layout, "field 'refundOrderLayout' and method 'OnRefundOrder'");
        target.refundOrderLayout = (LinearLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnRefundOrder();
                    }
                });
        // The waitOrderTxt, refundOrderTxt and waitMoneyTxt fields bound from here, together with
        // sendOrderTxt above, are the four views that MainFragment.onEvent(HomeCount) writes to.
        view = finder.findRequiredView(source, R.id.main_wait_order_value_txt, "field 'waitOrderTxt'");
        target.waitOrderTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.main_refund_order_value_txt, "field 'refundOrderTxt'");
        target.refundOrderTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.main_wait_money_value_txt, "field 'waitMoneyTxt'");
        target.waitMoneyTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.main_send_order_layout, "field 'sendOrderLayout' and method 'OnFinishOrder'");
        target.sendOrderLayout = (LinearLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnFinishOrder();
                    }
                });
        view = finder.findRequiredView(source, R.id.main_wait_money_layout, "field 'waitMoneyLayout' and method 'OnWaitMoney'");
        target.waitMoneyLayout = (LinearLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnWaitMoney();
                    }
                });
        // shopNameTxt and addressTxt are written by MainFragment.onEvent(Merchant), which also
        // sets the rating bar and the badge background bound above.
        view = finder.findRequiredView(source, R.id.main_shop_name_txt, "field 'shopNameTxt'");
        target.shopNameTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.main_address_txt, "field 'addressTxt'");
        target.addressTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.main_wait_order_layout, "field 'waitOrderLayout' and method 'onWaitOrder'");
        target.waitOrderLayout = (LinearLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onWaitOrder();
                    }
                });
        // This layout is bound only for its click. MainFragment keeps no field for it, so reset
        // has nothing to clear for this id or the five after it.
        view = finder.findRequiredView(source, R.id.main_order_manager_layout, "method 'OnOrderManager'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnOrderManager();
                    }
                });
        view = finder.findRequiredView(source, R.id.main_all_product_layout, "method 'OnAllProduct'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnAllProduct();
                    }
                });
        view = finder.findRequiredView(source, R.id.main_appraise_message_layout, "method 'OnAppraiseMessage'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnAppraiseMessage();
                    }
                });
        view = finder.findRequiredView(source, R.id.main_order_analysis_layout, "method 'OnOrderAnalysis'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnOrderAnalysis();
                    }
                });
        view = finder.findRequiredView(source, R.id.main_finance_manager_layout, "method 'OnFinanceManager'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnFinanceManager();
                    }
                });
        view = finder.findRequiredView(source, R.id.main_receive_setting_layout, "method 'OnReceiveSetting'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnReceiveSetting();
                    }
                });
    }

    /**
     * Nulling the fields drops MainFragment's references to the views. The click listeners set by
     * inject stay on the views themselves, and any code that reads these fields after reset sees
     * null.
     */
    public static void reset(MainFragment target) {
        target.shopStarTxt = null;
        target.sendOrderTxt = null;
        target.addVTxt = null;
        target.shopImg = null;
        target.refundOrderLayout = null;
        target.waitOrderTxt = null;
        target.refundOrderTxt = null;
        target.waitMoneyTxt = null;
        target.sendOrderLayout = null;
        target.waitMoneyLayout = null;
        target.shopNameTxt = null;
        target.addressTxt = null;
        target.waitOrderLayout = null;
    }
}
