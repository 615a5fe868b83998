/*
 * Binds AppraiseMessageActivity's views. inject assigns themeTxt and mListView from required views
 * and makes the top-left layout call onFinishActivity on click, and reset nulls the two fields. A
 * missing view id makes the finder fail with the quoted field or method description.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AppraiseMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AppraiseMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    target.themeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.appraise_message_list, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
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

  public static void reset(AppraiseMessageActivity target) {
    target.themeTxt = null;
    target.mListView = null;
  }
}
