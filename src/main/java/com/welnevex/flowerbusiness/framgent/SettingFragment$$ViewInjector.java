/*
 * Binds the views of SettingFragment's inflated layout to its fields and hooks six click targets
 * to its handler methods. inject looks up each id in source through finder, casts the result to
 * the field's type and assigns it. Each clickable view gets a DebouncingOnClickListener whose
 * doClick calls the matching fragment method. reset later clears the six view fields.
 */
package com.welnevex.flowerbusiness.framgent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.views.SlipButton;

public class SettingFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so every id must exist in source. The quoted string
   * names the field or method, which ButterKnife puts in the error it raises when an id is
   * missing.
   */
  public static void inject(ButterKnife.Finder finder, final SettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_left_layout, "field 'leftLayout'");
    // The cast to LinearLayout throws ClassCastException if the layout declares a different view
    // type under this id, as do the other casts below.
    target.leftLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.more_clear_cache_txt, "field 'cacheTxt'");
    target.cacheTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    target.themeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_notice_slip_btn, "field 'noticeSlip'");
    target.noticeSlip = (SlipButton) view;
    view = finder.findRequiredView(source, R.id.more_check_update_txt, "field 'versionTxt'");
    target.versionTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_order_slip_btn, "field 'orderSlip'");
    target.orderSlip = (SlipButton) view;
    // From here on, the found views are not stored in fields; each one only gets a listener.
    view = finder.findRequiredView(source, R.id.more_clear_cache_layout, "method 'onClearChache'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // dispatched, so a double tap calls the handler once.
        @Override public void doClick(
          View p0
        ) {
          target.onClearChache();
        }
      });
    view = finder.findRequiredView(source, R.id.more_exit_login_btn, "method 'onExitLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onExitLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.more_feed_back_layout, "method 'onFeedBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFeedBack();
        }
      });
    view = finder.findRequiredView(source, R.id.more_check_update_layout, "method 'onCheckUpdate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.more_about_us_layout, "method 'onAboutUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAboutUs();
        }
      });
    view = finder.findRequiredView(source, R.id.more_video_course_layout, "method 'onVideoCourse'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onVideoCourse();
        }
      });
  }

  /**
   * Only the six view fields are nulled; the click listeners stay on views that the fragment no
   * longer references.
   */
  public static void reset(SettingFragment target) {
    target.leftLayout = null;
    target.cacheTxt = null;
    target.themeTxt = null;
    target.noticeSlip = null;
    target.versionTxt = null;
    target.orderSlip = null;
  }
}
