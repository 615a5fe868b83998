/*
 * Finds the seven views of an order row in source by id, casts each to TextView or ImageView and
 * stores it in the matching OrderListItem field. A lookup that finds nothing makes
 * findRequiredView fail with a message naming the field. The container view also gets a click
 * listener that forwards to onClickItem. reset nulls the seven fields but leaves the container's
 * listener in place.
 */
package com.welnevex.flowerbusiness.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class OrderListItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderListItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_manager_list_address_send_txt, "field 'mAddress'");
    target.mAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manager_list_status_txt, "field 'mStatus'");
    target.mStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manager_list_buy_send_time_txt, "field 'mDeliveryAt'");
    target.mDeliveryAt = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manager_list_price_txt, "field 'mPrice'");
    target.mPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manager_list_product_name_txt, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manager_list_transport_txt, "field 'mDeliveryPrice'");
    target.mDeliveryPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manager_list_pic_img, "field 'picImg'");
    target.picImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.container, "method 'onClickItem'");
    // A debouncing listener passes one click through and drops rapid repeats, so a quick double
    // tap calls onClickItem once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
		  public void doClick(
          View p0
        ) {
          target.onClickItem();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener stays on the container view.
   */
  public static void reset(OrderListItem target) {
    target.mAddress = null;
    target.mStatus = null;
    target.mDeliveryAt = null;
    target.mPrice = null;
    target.mName = null;
    target.mDeliveryPrice = null;
    target.picImg = null;
  }
}
