/*
 * Binds MaterialSettingFragment's gridView to the material_grid view found in source and makes the
 * save button call onSaveClicked through a debouncing click listener. The button is kept in no
 * field, so reset nulls only gridView and the listener stays set.
 */
package com.welnevex.flowerbusiness.framgent;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class MaterialSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MaterialSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.material_grid, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.material_setting_save_btn, "method 'onSaveClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSaveClicked();
        }
      });
  }

  public static void reset(MaterialSettingFragment target) {
    target.gridView = null;
  }
}
