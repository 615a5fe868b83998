/*
 * Binds LoginActivity's annotated fields and click handlers to views in the layout: inject looks
 * up each view by id, casts it and stores it on the target, and wires the submit button and the
 * agreement row to the activity's handlers. reset clears the field references afterward.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.activity.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_password_edt, "field 'pwdEdt'");
    target.pwdEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_user_edt, "field 'userEdt'");
    target.userEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_agree_chb, "field 'agreeBox'");
    target.agreeBox = (CheckBox) view;
    // Submit and agreement taps go through a debouncing listener, so a quick second tap is dropped
    // rather than starting a second login.
    view = finder.findRequiredView(source, R.id.login_submit_btn, "method 'onSubmitClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.login_agree_layout, "method 'onAgreeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAgreeClicked();
        }
      });
  }

  public static void reset(com.welnevex.flowerbusiness.activity.LoginActivity target) {
    target.pwdEdt = null;
    target.userEdt = null;
    target.agreeBox = null;
  }
}
