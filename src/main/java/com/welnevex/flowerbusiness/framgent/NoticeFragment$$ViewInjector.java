/*
 * Binds NoticeFragment's header image, top-bar left layout, title text and pull-to-refresh list
 * from a source by id. A debounced tap on the header image calls onDetailNotice, and reset nulls
 * the four fields.
 */
package com.welnevex.flowerbusiness.framgent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnevex.flowerbusiness.activity.R;

public class NoticeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NoticeFragment target, Object source) {
    View view;
    // The header image lookup serves both a field and the click handler.
    view = finder.findRequiredView(source, R.id.notice_top_img, "field 'firstImg' and method 'onDetailNotice'");
    target.firstImg = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDetailNotice();
        }
      });
    view = finder.findRequiredView(source, R.id.top_left_layout, "field 'leftLayout'");
    target.leftLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    target.themeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.notice_list, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
  }

  /**
   * Clears only the fields; the header's click listener stays on the view.
   */
  public static void reset(NoticeFragment target) {
    target.firstImg = null;
    target.leftLayout = null;
    target.themeTxt = null;
    target.mListView = null;
  }
}
