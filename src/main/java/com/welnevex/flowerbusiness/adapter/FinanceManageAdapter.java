/*
 * Renders one finance row from the order attached to a Finance record. It shows the order number,
 * flower price, freight, cut percentage, income and flower name. The cover image is loaded by
 * Universal Image Loader from a URL built from the flower id.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Finance;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinanceManageAdapter {
	public static class FinanceViewItem extends ListViewAdapter.ViewItem<Finance> {
		@InjectView(R.id.finance_manage_list_flower_img)
		ImageView picImg;
		
		@InjectView(R.id.finance_manage_list_flower_name_txt)
		TextView nameTxt;
		
		@InjectView(R.id.finance_manage_list_order_no_txt)
		TextView orderNoTxt;
		
		@InjectView(R.id.finance_manage_list_rake_scale_txt)
		TextView scaleTxt;
		
		@InjectView(R.id.finance_manage_list_get_money_txt)
		TextView accountTxt;
		
		@InjectView(R.id.finance_manage_list_flower_price_txt)
		TextView priceTxt;
		
		@InjectView(R.id.finance_manage_list_flower_transport_txt)
		TextView transportTxt;
		
		
		public void onBind() {
			// With no order nothing is written, so the views keep whatever they last showed.
			if(getData().getOrder()!=null){
				orderNoTxt.setText("订单号："+getData().getOrder().getOrder_number());
				priceTxt.setText("花价：￥" + getData().getOrder().getFlower_price());
				transportTxt.setText("运费：￥" + getData().getOrder().getDelivery_price());
				// For example, a cut of 10 shows as 10%.
				scaleTxt.setText( getData().getOrder().getCut()+"%");
				accountTxt.setText("￥" + getData().getOrder().getIncome());
				// When an order is present, getFlower() must not be null, or this line throws.
				nameTxt.setText(getData().getOrder().getFlower().getName());
				// Appending "" turns the flower id into a string for flowerCover.
				// Data.getImageOptions supplies the display options for the load.
				ImageLoader.getInstance().displayImage(API.URL.flowerCover( getData().getOrder().getFlower_id()+""), picImg, Data.getImageOptions());
			}
		}

		@Override
		public void onViewCreated(View view) {
			
		}

		@Override
		public void onUnbind() {
			
		}

		@Override
		public View createView(LayoutInflater layoutInflater) {
			return layoutInflater.inflate(R.layout.list_item_finance_manage, null, false);
		}
		
	}
}
