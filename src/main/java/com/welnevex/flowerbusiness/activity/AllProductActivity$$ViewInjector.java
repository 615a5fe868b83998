/*
 * Binds AllProductActivity's views from a layout source. inject fills themeTxt and mGridView and
 * makes the top-left layout call onFinishActivity on click, and reset clears the two fields. Each
 * lookup is required, so a missing id fails inside the finder with the quoted description.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class AllProductActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AllProductActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    target.themeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.all_product_list, "field 'mGridView'");
    target.mGridView = (PullToRefreshGridView) view;
    view = finder.findRequiredView(source, R.id.top_left_layout, "method 'onFinishActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFinishActivity();
        }
      });
  }

  /**
   * Only the two fields are cleared here, while the click listener set in inject stays on its
   * view.
   */
  public static void reset(AllProductActivity target) {
    target.themeTxt = null;
    target.mGridView = null;
  }
}
