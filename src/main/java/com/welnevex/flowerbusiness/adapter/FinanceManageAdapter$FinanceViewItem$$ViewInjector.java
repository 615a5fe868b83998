/*
 * Binds seven views of a finance row to FinanceViewItem's fields by id: flower name, order number,
 * cover image, cut percentage, freight, flower price and income. Each lookup is required, so a
 * missing view fails at inject with the quoted field name. The binding order differs from the
 * field order in the item class, which is harmless because each assignment stands alone. reset
 * nulls all seven fields.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevex.flowerbusiness.activity.R;

public class FinanceManageAdapter$FinanceViewItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.adapter.FinanceManageAdapter.FinanceViewItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.finance_manage_list_flower_name_txt, "field 'nameTxt'");
    target.nameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.finance_manage_list_order_no_txt, "field 'orderNoTxt'");
    target.orderNoTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.finance_manage_list_flower_img, "field 'picImg'");
    target.picImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.finance_manage_list_rake_scale_txt, "field 'scaleTxt'");
    target.scaleTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.finance_manage_list_flower_transport_txt, "field 'transportTxt'");
    target.transportTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.finance_manage_list_flower_price_txt, "field 'priceTxt'");
    target.priceTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.finance_manage_list_get_money_txt, "field 'accountTxt'");
    target.accountTxt = (TextView) view;
  }

  public static void reset(com.welnevex.flowerbusiness.adapter.FinanceManageAdapter.FinanceViewItem target) {
    target.nameTxt = null;
    target.orderNoTxt = null;
    target.picImg = null;
    target.scaleTxt = null;
    target.transportTxt = null;
    target.priceTxt = null;
    target.accountTxt = null;
  }
}
