/*
 * Binds the material cell's single text view to nameTxt and makes a click on that same view call
 * onMaterialClick through a debouncing listener. The cell is therefore both the display and the
 * toggle. reset clears only the field.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class MaterialSettingAdapter$MaterialSettingViewItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welnevex.flowerbusiness.adapter.MaterialSettingAdapter.MaterialSettingViewItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_setting_item_txt, "field 'nameTxt' and method 'onMaterialClick'");
    target.nameTxt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onMaterialClick();
        }
      });
  }

  public static void reset(com.welnevex.flowerbusiness.adapter.MaterialSettingAdapter.MaterialSettingViewItem target) {
    target.nameTxt = null;
  }
}
