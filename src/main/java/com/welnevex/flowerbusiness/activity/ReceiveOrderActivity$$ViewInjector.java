/*
 * Binds the activity's title text view by id and makes a click on the top-left layout call
 * onfinishClick through a debouncing listener. Each lookup is required, so a missing view fails at
 * inject time with the quoted name. reset clears only the field and leaves the listener on the
 * view.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ReceiveOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.activity.ReceiveOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    target.themeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_left_layout, "method 'onfinishClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onfinishClick();
        }
      });
  }

  public static void reset(com.welnevex.flowerbusiness.activity.ReceiveOrderActivity target) {
    target.themeTxt = null;
  }
}
