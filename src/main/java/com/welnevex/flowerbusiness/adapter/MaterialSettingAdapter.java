/*
 * Renders one selectable material cell. A click toggles the Material's select flag and asks for a
 * redraw. onBind draws the name with a checked or unchecked background and text color chosen from
 * that flag.
 */
package com.welnevex.flowerbusiness.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Material;

/*
 * 接单设置
 */
public class MaterialSettingAdapter {
	public static class MaterialSettingViewItem extends ListViewAdapter.ViewItem<Material> {
		@InjectView(R.id.material_setting_item_txt)
		TextView nameTxt;
		
		@OnClick(R.id.material_setting_item_txt)
		public void onMaterialClick(){
			Log.i("select", "select="+getData().getSelect());
			// Only 1 counts as selected. So 1 becomes 0, while 0 or any other value becomes 1.
			if(getData().getSelect()==1){
				getData().setSelect(0);
			}else{
				getData().setSelect(1);
			}
			// The toggle changes only the data, so a redraw is needed for onBind to recolor the
			// cell.
			notifyDataSetChanged(); 
		}
		@Override
		public void onUnbind() {
			
		}
		
		@Override
		public void onBind() {
			nameTxt.setText(getData().getName());
			// Must match the toggle's test, so that only 1 is drawn as checked.
			if(getData().getSelect()==1){
				nameTxt.setBackgroundResource(R.drawable.material_checked);
				nameTxt.setTextColor(getContext().getResources().getColor(R.color.white));
			}else {
				nameTxt.setBackgroundResource(R.drawable.material_check_n);
				nameTxt.setTextColor(getContext().getResources().getColor(R.color.edit_value_color));
			}
			Log.i("select", "select="+getData().getSelect());
		}
		
		@Override
		public void onViewCreated(View view) {
			
		}
		
		@Override
		public View createView(LayoutInflater layoutInflater) {
			return layoutInflater.inflate(R.layout.grid_item_material_setting, null, false);
		}

	}
	
}
