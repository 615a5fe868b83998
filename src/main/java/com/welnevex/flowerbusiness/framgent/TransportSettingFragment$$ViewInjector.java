/*
 * Binds the transport-settings fragment's views and handlers. inject looks up each view by
 * resource ID in source through the finder, casts it to the field's declared type and stores it on
 * the target. It also attaches listeners that forward check changes of the five coloured
 * checkboxes, and clicks on the save button, to the fragment's methods. reset clears the same view
 * fields again. inject must run before fragment code reads any of these fields.
 */
package com.welnevex.flowerbusiness.framgent;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class TransportSettingFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error that quotes the given field or method text when the ID is
   * absent from source, so every view listed here must exist in the inflated layout. The local
   * view is reused for each lookup, so the order of lookups does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final TransportSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.transport_setting_green_send_txt, "field 'greenSendTxt'");
    // The cast must match the layout's widget type; a different widget class under this ID fails
    // here with a ClassCastException.
    target.greenSendTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_blue_chb, "field 'blueChb' and method 'onCheckedChangedBlue'");
    target.blueChb = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Both listener arguments are ignored. The fragment handler rereads blueChb.isChecked()
        // itself, so it sees the same state that was just set.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // This runs only when the checked state actually changes. That includes programmatic
          // setChecked calls, such as those made after freight data loads, and not only taps.
          target.onCheckedChangedBlue();
        }
      });
    // Only the field is set for the WebView; its clients and settings are configured by the
    // fragment after inject returns.
    view = finder.findRequiredView(source, R.id.transport_setting_web, "field 'webview'");
    target.webview = (WebView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_blue_edt, "field 'blueEdt'");
    target.blueEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.transport_setting_red_send_txt, "field 'redSendTxt'");
    target.redSendTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_green_layout, "field 'greenLayout'");
    target.greenLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.transport_setting_red_layout, "field 'redLayout'");
    target.redLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.transport_setting_purple_layout, "field 'purpleLayout'");
    target.purpleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.transport_setting_red_chb, "field 'redChb' and method 'onCheckedChangedRed'");
    target.redChb = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Same forwarding as the blue box; the new state is read back inside onCheckedChangedRed.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChangedRed();
        }
      });
    view = finder.findRequiredView(source, R.id.transport_setting_green_chb, "field 'greenChb' and method 'onCheckedChangedGreen'");
    target.greenChb = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Same forwarding for the green box, handled by onCheckedChangedGreen.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChangedGreen();
        }
      });
    view = finder.findRequiredView(source, R.id.transport_setting_orange_txt, "field 'orangeTxt'");
    target.orangeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_red_edt, "field 'redEdt'");
    target.redEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.transport_setting_purple_chb, "field 'purpleChb' and method 'onCheckedChangedPurple'");
    target.purpleChb = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Same forwarding for the purple box, handled by onCheckedChangedPurple.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChangedPurple();
        }
      });
    view = finder.findRequiredView(source, R.id.transport_setting_green_edt, "field 'greenEdt'");
    target.greenEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.transport_setting_orange_edt, "field 'orangeEdt'");
    target.orangeEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.transport_setting_blue_layout, "field 'blueLayout'");
    target.blueLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.transport_setting_orange_send_txt, "field 'orangeSendTxt'");
    target.orangeSendTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_purple_send_txt, "field 'purpleSendTxt'");
    target.purpleSendTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_purple_edt, "field 'purpleEdt'");
    target.purpleEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.transport_setting_red_txt, "field 'redTxt'");
    target.redTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_blue_txt, "field 'blueTxt'");
    target.blueTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_orange_layout, "field 'orangeLayout'");
    target.orangeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.transport_setting_purple_txt, "field 'purpleTxt'");
    target.purpleTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_blue_send_txt, "field 'blueSendTxt'");
    target.blueSendTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.transport_setting_orange_chb, "field 'orangeChb' and method 'onCheckedChangedOrange'");
    target.orangeChb = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Same forwarding for the orange box, handled by onCheckedChangedOrange.
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChangedOrange();
        }
      });
    view = finder.findRequiredView(source, R.id.transport_setting_green_txt, "field 'greenTxt'");
    target.greenTxt = (TextView) view;
    // The save button is looked up only to attach its click handler. It is never stored in a
    // field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.transport_setting_save_btn, "method 'saveFreightSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
        // main-thread pass. Taps in quick succession therefore do not each start a save.
        @Override public void doClick(
          View p0
        ) {
          target.saveFreightSetting();
        }
      });
  }

  /**
   * Sets each of the 26 view fields that inject assigned back to null. Listeners stay attached to
   * the views; only the fragment's references are dropped. Fragment code must not read these
   * fields after reset until inject runs again.
   */
  public static void reset(TransportSettingFragment target) {
    target.greenSendTxt = null;
    target.blueChb = null;
    target.webview = null;
    target.blueEdt = null;
    target.redSendTxt = null;
    target.greenLayout = null;
    target.redLayout = null;
    target.purpleLayout = null;
    target.redChb = null;
    target.greenChb = null;
    target.orangeTxt = null;
    target.redEdt = null;
    target.purpleChb = null;
    target.greenEdt = null;
    target.orangeEdt = null;
    target.blueLayout = null;
    target.orangeSendTxt = null;
    target.purpleSendTxt = null;
    target.purpleEdt = null;
    target.redTxt = null;
    target.blueTxt = null;
    target.orangeLayout = null;
    target.purpleTxt = null;
    target.blueSendTxt = null;
    target.orangeChb = null;
    target.greenTxt = null;
  }
}
