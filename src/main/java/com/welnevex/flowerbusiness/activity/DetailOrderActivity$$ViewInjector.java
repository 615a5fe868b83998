/*
 * Binds DetailOrderActivity's view fields and click handlers to views looked up by resource id,
 * and clears those fields again. inject asks the Finder for each required view, casts it to the
 * field's declared type and stores it on the target. For tappable views it installs a
 * DebouncingOnClickListener that forwards to a no-argument method on the target. reset nulls the
 * fields but does not detach the listeners. inject needs the layout already in place, because
 * findRequiredView throws when an id is not found.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;

public class DetailOrderActivity$$ViewInjector {
    /**
     * The quoted description passed with each id is only used in the exception text when the view
     * is missing. Each cast assumes the layout declares that id with a compatible widget class; a
     * different class throws ClassCastException here rather than later.
     */
    public static void inject(ButterKnife.Finder finder, final DetailOrderActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail_order_receive_address_txt, "field 'addressReceiveTxt'");
        target.addressReceiveTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_map, "field 'mapView'");
        target.mapView = (MapView) view;
        view = finder.findRequiredView(source, R.id.detail_order_card_txt, "field 'cardTxt'");
        target.cardTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_flower_name_txt, "field 'nameTxt'");
        target.nameTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_booking_txt, "field 'nameBookTxt'");
        target.nameBookTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_bottom_time_txt, "field 'timeOrderTxt'");
        target.timeOrderTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_send_time_txt, "field 'sendTimeTxt'");
        target.sendTimeTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = (LinearLayout) view;
        // One view can both fill a field and receive a listener, so the description names both
        // bindings.
        view = finder.findRequiredView(source, R.id.detail_order_booking_mobile_txt, "field 'mobileBookTxt' and method 'callBookinger'");
        target.mobileBookTxt = (TextView) view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so a quick double tap calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callBookinger();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_order_flower_price_txt, "field 'priceTxt'");
        target.priceTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
        target.themeTxt = (TextView) view;
        // The button and the hide text at 100 toggle the same map panel, so both must stay bound
        // for the panel to open and close.
        view = finder.findRequiredView(source, R.id.detail_order_map_look_btn, "field 'mapLookBtn' and method 'onMapLook'");
        target.mapLookBtn = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMapLook();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_order_flower_img, "field 'flowerImg'");
        target.flowerImg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.detail_order_receive_mobile_txt, "field 'mobileReceiveTxt' and method 'callReceiver'");
        target.mobileReceiveTxt = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callReceiver();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_order_flower_transport_txt, "field 'transportTxt'");
        target.transportTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_bottom_status_txt, "field 'statusOrderTxt'");
        target.statusOrderTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_map_layout, "field 'mapLayout'");
        target.mapLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.detail_order_bottom_no_txt, "field 'numOrderTxt'");
        target.numOrderTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_sned_layout, "field 'sendLayout'");
        target.sendLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.detail_order_remark_txt, "field 'remarkTxt'");
        target.remarkTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_order_receive_name_txt, "field 'nameReceiveTxt'");
        target.nameReceiveTxt = (TextView) view;
        // Ids bound only to a method get a listener and no field, so reset has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.detail_order_send_finish_btn, "method 'onFinishSendClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishSendClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_order_flower_layout, "method 'onDetailFlower'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDetailFlower();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_order_send_dx_img, "method 'sendDX'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendDX();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_order_hide_map_txt, "method 'onHideMapLook'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHideMapLook();
            }
        });
        // The top-left area acts as a back control and simply finishes the activity.
        view = finder.findRequiredView(source, R.id.top_left_layout, "method 'onFinishActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishActivity();
            }
        });
        // Both share icons, this one and the SMS one at 93, call methods that check the target's
        // loaded order before acting.
        view = finder.findRequiredView(source, R.id.detail_order_send_wx_img, "method 'sendWX'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendWX();
            }
        });
    }

    /**
     * Clears exactly the 21 fields inject assigned, in a different order. The click listeners stay
     * on the views, so a click after reset reaches target methods whose fields are now null.
     */
    public static void reset(DetailOrderActivity target) {
        target.addressReceiveTxt = null;
        target.mapView = null;
        target.cardTxt = null;
        target.nameTxt = null;
        target.nameBookTxt = null;
        target.timeOrderTxt = null;
        target.sendTimeTxt = null;
        target.bottomLayout = null;
        target.mobileBookTxt = null;
        target.priceTxt = null;
        target.themeTxt = null;
        target.mapLookBtn = null;
        target.flowerImg = null;
        target.mobileReceiveTxt = null;
        target.transportTxt = null;
        target.statusOrderTxt = null;
        target.mapLayout = null;
        target.numOrderTxt = null;
        target.sendLayout = null;
        target.remarkTxt = null;
        target.nameReceiveTxt = null;
    }
}
