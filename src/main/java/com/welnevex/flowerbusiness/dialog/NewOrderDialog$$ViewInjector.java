/*
 * Binds the views of a NewOrderDialog to its fields and its tap handlers through ButterKnife's
 * Finder, and can clear those fields again. inject finds each view by id in source, casts it to
 * the field's type and stores it on the target, then attaches click listeners that call the
 * dialog's accept and decline methods. reset only nulls the eleven view fields and leaves the
 * listeners on the views.
 */
package com.welnevex.flowerbusiness.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class NewOrderDialog$$ViewInjector {
  /**
   * Every lookup is required, so source must already hold the inflated layout; a missing id makes
   * findRequiredView fail with the quoted field or method name rather than leave a null field.
   * Each cast assumes its id points at a view of the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final NewOrderDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_order_receive_txt, "field 'cutDownTxt'");
    target.cutDownTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_order_transport_txt, "field 'mDeliveryPrice'");
    target.mDeliveryPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_order_receive_layout, "field 'receiveLayout'");
    target.receiveLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.new_order_price_txt, "field 'mPrice'");
    target.mPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_order_pic_img, "field 'flowerImg'");
    target.flowerImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.new_order_send_address_txt, "field 'mAddress'");
    target.mAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_order_material_txt, "field 'mMainMaterial'");
    target.mMainMaterial = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_order_distance_txt, "field 'distanceTxt'");
    target.distanceTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_order_product_name_txt, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_order_send_time_txt, "field 'mDeliveryRange'");
    target.mDeliveryRange = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_order_receive_not_layout, "field 'notReceiveLayout'");
    target.notReceiveLayout = (LinearLayout) view;
    // The decline button and the second decline id both call onNotReceiveOrderClicked, so each
    // gets its own listener.
    view = finder.findRequiredView(source, R.id.new_order_receive_not_btn, "method 'onNotReceiveOrderClicked'");
    // DebouncingOnClickListener drops taps that come in quick succession, so a fast double tap
    // sends one request rather than two.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNotReceiveOrderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.new_order_receive_not_can_btn, "method 'onNotReceiveOrderClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNotReceiveOrderClicked();
        }
      });
    // The accept listener is on the whole button layout, so a tap anywhere in it counts.
    view = finder.findRequiredView(source, R.id.new_order_receive_btn_layout, "method 'onReceiveOrderClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onReceiveOrderClicked();
        }
      });
  }

  /**
   * Only the view fields are cleared; the listeners set in inject stay attached to the views.
   */
  public static void reset(NewOrderDialog target) {
    target.cutDownTxt = null;
    target.mDeliveryPrice = null;
    target.receiveLayout = null;
    target.mPrice = null;
    target.flowerImg = null;
    target.mAddress = null;
    target.mMainMaterial = null;
    target.distanceTxt = null;
    target.mName = null;
    target.mDeliveryRange = null;
    target.notReceiveLayout = null;
  }
}
