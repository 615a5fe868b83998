/*
 * Binds ProductDetailActivity's image, two text views and title to the layout. It wires the image
 * and the top-left layout to onShowDialog and onFinishActivity through debouncing click listeners.
 * reset nulls the four fields but leaves the listeners on the views.
 */
package com.welnevex.flowerbusiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ProductDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductDetailActivity target, Object source) {
    View view;
    // The image is both a field and a click target, so one lookup serves both; a missing id throws
    // with this description.
    view = finder.findRequiredView(source, R.id.product_detail_flower_img, "field 'flowerImg' and method 'onShowDialog'");
    target.flowerImg = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShowDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.product_detail_material_txt, "field 'materialTxt'");
    target.materialTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_detail_explain_txt, "field 'explainTxt'");
    target.explainTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.top_mid_txt, "field 'themeTxt'");
    target.themeTxt = (TextView) view;
    // Looked up only to attach the listener, so no field is set and reset has nothing to clear
    // here.
    view = finder.findRequiredView(source, R.id.top_left_layout, "method 'onFinishActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFinishActivity();
        }
      });
  }
  public static void reset(ProductDetailActivity target) {
    target.flowerImg = null;
    target.materialTxt = null;
    target.explainTxt = null;
    target.themeTxt = null;
  }
}
