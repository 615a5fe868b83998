/*
 * Renders one appraisal row: a masked mobile number, points gained, three star scores and the
 * review text. AppraiseAdapter only holds the nested view item, whose fields are filled by its
 * generated injector and read from getData() in onBind.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Appraise;

/*
 * 我的-我的评价
 */
public class AppraiseAdapter {
	public static class AppraiseViewItem extends ListViewAdapter.ViewItem<Appraise> {
		@InjectView(R.id.appraise_list_content_txt)
		protected TextView contentTxt;
		
		@InjectView(R.id.appraise_list_pic_img)
		protected ImageView picImg;
		
		@InjectView(R.id.appraise_list_total_txt)
		protected TextView totalTxt;
		
		@InjectView(R.id.appraise_list_mobile_txt)
		protected TextView mobileTxt;

		@InjectView(R.id.appraise_list_send_star_txt)
		protected TextView sendTxt;

		@InjectView(R.id.appraise_list_flower_star_txt)
		protected TextView flowerTxt;
		
		@InjectView(R.id.appraise_list_score_rating_bar)
		protected RatingBar scoreBar;
		
		@InjectView(R.id.appraise_list_service_star_txt)
		protected TextView serviceTxt;
		
		@Override
		public void onUnbind() {
			
		}
		
		@Override
		public void onBind() {
			String mobile = getData().getMobile();
			// Only 11-character values are masked, and other lengths are shown unchanged. For
			// example, 12345678901 keeps its first six characters and its last one, becoming
			// 123456****1. getMobile() must not return null, since length() is called on it.
			if(mobile.length()==11){
				mobile = mobile.substring(0,6)+"****"+mobile.substring(10);
			}
			mobileTxt.setText(mobile);
			// For example, a score of 5 shows as +5分.
			totalTxt.setText("+"+ getData().getScore()+ "分");
			flowerTxt.setText(getData().getMatching_score()+"星");
			serviceTxt.setText(getData().getService_score()+"星");
			sendTxt.setText(getData().getDelivery_score()+"星");
			contentTxt.setText(getData().getContent());
		}
		
		@Override
		public void onViewCreated(View view) {
			
		}
		
		@Override
		public View createView(LayoutInflater layoutInflater) {
			return layoutInflater.inflate(R.layout.list_item_appraise, null, false);
		}

	}
	
}
