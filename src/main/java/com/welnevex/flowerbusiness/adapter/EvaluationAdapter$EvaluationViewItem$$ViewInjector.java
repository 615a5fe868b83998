/*
 * Binds the date, mobile, explanation and rating views of an evaluation row to
 * EvaluationViewItem's package-private fields by id. A lookup fails at inject if any view is
 * absent. The explanation view feeds the field named contentTxt. reset nulls all four fields.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevex.flowerbusiness.activity.R;

public class EvaluationAdapter$EvaluationViewItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.adapter.EvaluationAdapter.EvaluationViewItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.evaluation_list_date_txt, "field 'dateTxt'");
    target.dateTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.evaluation_list_mobile_txt, "field 'mobileTxt'");
    target.mobileTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.evaluation_list_explain_txt, "field 'contentTxt'");
    target.contentTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.evaluation_list_score_rating_bar, "field 'scoreBar'");
    target.scoreBar = (RatingBar) view;
  }

  public static void reset(com.welnevex.flowerbusiness.adapter.EvaluationAdapter.EvaluationViewItem target) {
    target.dateTxt = null;
    target.mobileTxt = null;
    target.contentTxt = null;
    target.scoreBar = null;
  }
}
