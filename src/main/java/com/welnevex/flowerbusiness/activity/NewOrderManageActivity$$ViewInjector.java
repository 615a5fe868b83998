/*
 * Binds NewOrderManageActivity's pager and tab indicator to their views by id and routes taps on
 * the top-left button to onBack. reset clears the two field references but leaves the click
 * listener on the view.
 */
package com.welnevex.flowerbusiness.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.viewpagerindicator.TabPageIndicator;

public class NewOrderManageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.activity.NewOrderManageActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so the cast
    // below runs only on a view that was found.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicate, "field 'mIndicator'");
    target.mIndicator = (TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.top_left_button, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBack();
        }
      });
  }

  public static void reset(com.welnevex.flowerbusiness.activity.NewOrderManageActivity target) {
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
