/*
 * Renders one evaluation row: the review text, a rating bar set from the textual score, the date,
 * and the mobile number masked the same way as in the appraisal row.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Evaluation;

/*
 * 评价界面
 */
public class EvaluationAdapter {

	public static class EvaluationViewItem extends ListViewAdapter.ViewItem<Evaluation> {
		@InjectView(R.id.evaluation_list_date_txt)
		TextView dateTxt;
		
		@InjectView(R.id.evaluation_list_mobile_txt)
		TextView mobileTxt;
		
		@InjectView(R.id.evaluation_list_explain_txt)
		TextView contentTxt;
		
		@InjectView(R.id.evaluation_list_score_rating_bar)
		RatingBar scoreBar;
		
		@Override
		public void onUnbind() {
			
		}

		@Override
		public void onBind() {
			contentTxt.setText(getData().getContent());
			// getScore() returns a String. parseFloat throws on empty or non-numeric text and on
			// null. For example, "4.5" gives four and a half stars.
			scoreBar.setRating(Float.parseFloat(getData().getScore()));
			dateTxt.setText(getData().getDate());
			String mobile = getData().getMobile();
			// For example, 12345678901 becomes 123456****1, and any other length is shown as is.
			if(mobile.length() == 11){
				mobile = mobile.substring(0, 6)+"****"+mobile.substring(10);
			}
			mobileTxt.setText(mobile);
		}

		@Override
		public View createView(LayoutInflater layoutInflater) {
			return layoutInflater.inflate(R.layout.list_item_evaluation, null, false);
		}

		@Override
		public void onViewCreated(View view) {
			
		}
		
		
	}
}
