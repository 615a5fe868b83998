/*
 * Binds the finance screen's views and click handlers to a FinanceManageActivity. inject looks up
 * each required view by id through the Finder, stores it in the matching activity field, and
 * attaches debouncing click listeners that call the activity's handler methods. reset nulls the
 * same fields again.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevex.flowerbusiness.R;

public class FinanceManageActivity$$ViewInjector {
  /**
   * The views are looked up in source, so its content view must already be set. Each description
   * string names the field and method, so a failed lookup reports which binding it was for.
   */
  public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.activity.FinanceManageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.finance_manage_finish_account_txt, "field 'finishAccountTxt' and method 'onFinishAccount'");
    target.finishAccountTxt = (android.widget.TextView) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onFinishAccount once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFinishAccount();
        }
      });
    target.mListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.finance_manage_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.finance_manage_wait_account_txt, "field 'waitAccountTxt' and method 'onWaitAccount'");
    target.waitAccountTxt = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWaitAccount();
        }
      });
    target.themeTxt = (android.widget.TextView) finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    view = finder.findRequiredView(source, R.id.finance_manage_wait_get_money_value_txt, "field 'waitMoneyTxt'");
    target.waitMoneyTxt = (android.widget.TextView) view;
    // top_left_layout has only a click handler and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.top_left_layout, "method 'onFinishActivity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFinishActivity();
        }
      });
  }

  /**
   * Clears the five view fields so the activity stops holding the views; the listeners set in
   * inject stay on the views themselves.
   */
  public static void reset(com.welnevex.flowerbusiness.activity.FinanceManageActivity target) {
    target.finishAccountTxt = null;
    target.mListView = null;
    target.waitAccountTxt = null;
    target.themeTxt = null;
    target.waitMoneyTxt = null;
  }
}
