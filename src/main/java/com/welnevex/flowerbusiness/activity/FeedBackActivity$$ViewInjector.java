/*
 * Binds FeedBackActivity's views. inject assigns themeTxt and contentEdt and wires three click
 * targets: the contact text to onContactUs, the submit button to onSubmit and the top-left layout
 * to onFinishActivity. reset nulls the two fields. Each lookup is required, so a missing id fails
 * in the finder with the quoted description.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    target.themeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.feedback_text_edt, "field 'contentEdt'");
    target.contentEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.feedback_contact_txt, "method 'onContactUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onContactUs();
        }
      });
    view = finder.findRequiredView(source, R.id.feedback_btn, "method 'onSubmit'");
    // Debounced like the other two, so a tap that arrives right after another does not call
    // onSubmit again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmit();
        }
      });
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

  public static void reset(FeedBackActivity target) {
    target.themeTxt = null;
    target.contentEdt = null;
  }
}
