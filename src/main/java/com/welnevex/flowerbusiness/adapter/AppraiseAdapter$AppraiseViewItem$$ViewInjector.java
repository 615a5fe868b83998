/*
 * Binds the eight views of an appraisal row to AppraiseViewItem's fields by id: text views, an
 * image view and a rating bar. Each lookup is required, so a missing id fails at inject with the
 * quoted field name. Each cast assumes the view has the declared widget type, and a mismatched
 * layout throws ClassCastException here.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevex.flowerbusiness.activity.R;

public class AppraiseAdapter$AppraiseViewItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.adapter.AppraiseAdapter.AppraiseViewItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appraise_list_content_txt, "field 'contentTxt'");
    target.contentTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.appraise_list_pic_img, "field 'picImg'");
    target.picImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.appraise_list_total_txt, "field 'totalTxt'");
    target.totalTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.appraise_list_mobile_txt, "field 'mobileTxt'");
    target.mobileTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.appraise_list_send_star_txt, "field 'sendTxt'");
    target.sendTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.appraise_list_flower_star_txt, "field 'flowerTxt'");
    target.flowerTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.appraise_list_score_rating_bar, "field 'scoreBar'");
    target.scoreBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.appraise_list_service_star_txt, "field 'serviceTxt'");
    target.serviceTxt = (TextView) view;
  }

  /**
   * Must stay in step with inject, so that every field bound above is cleared and the item no
   * longer holds the row's views.
   */
  public static void reset(com.welnevex.flowerbusiness.adapter.AppraiseAdapter.AppraiseViewItem target) {
    target.contentTxt = null;
    target.picImg = null;
    target.totalTxt = null;
    target.mobileTxt = null;
    target.sendTxt = null;
    target.flowerTxt = null;
    target.scoreBar = null;
    target.serviceTxt = null;
  }
}
