/*
 * Binds MyFragment's views from a source by id and wires its two click handlers. inject looks up
 * each required view through the finder, casts it into the matching field, and attaches debounced
 * listeners that call pickImage on the picture and OnAppraiseMessage on the appraise layout. reset
 * clears the seven view fields afterwards.
 */
package com.welnevex.flowerbusiness.framgent;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class MyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyFragment target, Object source) {
    View view;
    // The description string names the field or method, so a missing id can be reported by name.
    // The cast on the next line requires a view of that type at this id.
    view = finder.findRequiredView(source, R.id.ny_shop_name_txt, "field 'nameTxt'");
    target.nameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_identification_txt, "field 'identTxt'");
    target.identTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_online_txt, "field 'onlineTxt'");
    target.onlineTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_star_rating_bar, "field 'starBar'");
    target.starBar = (RatingBar) view;
    // One lookup serves both the shopImg field and the pickImage listener, hence the combined
    // description.
    view = finder.findRequiredView(source, R.id.my_pic_img, "field 'shopImg' and method 'pickImage'");
    target.shopImg = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pickImage();
        }
      });
    view = finder.findRequiredView(source, R.id.my_address_txt, "field 'addressTxt'");
    target.addressTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_phone_txt, "field 'mobileTxt'");
    target.mobileTxt = (TextView) view;
    // This layout is bound only for its click, so it has no field and reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.more_appraise_layout, "method 'OnAppraiseMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnAppraiseMessage();
        }
      });
  }

  /**
   * Nulls only the fields set by inject; the click listeners stay attached to the views.
   */
  public static void reset(MyFragment target) {
    target.nameTxt = null;
    target.identTxt = null;
    target.onlineTxt = null;
    target.starBar = null;
    target.shopImg = null;
    target.addressTxt = null;
    target.mobileTxt = null;
  }
}
