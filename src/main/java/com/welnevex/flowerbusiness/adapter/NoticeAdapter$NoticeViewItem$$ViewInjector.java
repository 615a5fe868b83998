/*
 * Binds the views of one notice list row onto a NoticeAdapter.NoticeViewItem: inject looks each id
 * up in source through the finder, casts it into the matching field, and gives the detail layout a
 * debounced click handler that calls onDetailNotice. reset then clears the three text fields.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class NoticeAdapter$NoticeViewItem$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final NoticeAdapter.NoticeViewItem target, Object source) {
        View view;
        // findRequiredView fails with the quoted field or method name when the id is absent from
        // source, so a row layout lacking any of these ids breaks binding at once.
        view = finder.findRequiredView(source, R.id.notice_list_content, "field 'contentTxt'");
        target.contentTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.notice_list_name, "field 'nameTxt'");
        target.nameTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.notice_list_time, "field 'dateTxt'");
        target.dateTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.notice_list_detail_layout, "method 'onDetailNotice'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view
                    ) {
                        target.onDetailNotice();
                    }
                });
    }

    public static void reset(NoticeAdapter.NoticeViewItem target) {
        target.contentTxt = null;
        target.nameTxt = null;
        target.dateTxt = null;
    }
}
