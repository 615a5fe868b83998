/*
 * Binds OrderListHeader's mHeader to the order_manager_header_txt view found in source; reset sets
 * it back to null.
 */
package com.welnevex.flowerbusiness.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevex.flowerbusiness.activity.R;

public class OrderListHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderListHeader target, Object source) {
    View view;
    // findRequiredView fails if the view is absent, naming the field in its message.
    view = finder.findRequiredView(source, R.id.order_manager_header_txt, "field 'mHeader'");
    target.mHeader = (TextView) view;
  }

  public static void reset(OrderListHeader target) {
    target.mHeader = null;
  }
}
