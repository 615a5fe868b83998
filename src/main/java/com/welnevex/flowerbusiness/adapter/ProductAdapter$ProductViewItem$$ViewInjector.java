/*
 * Binds one product list row onto a ProductAdapter.ProductViewItem: inject finds the price, new,
 * image, name and mark views by id in source, casts each into its field, and routes debounced taps
 * on the detail layout to onDetailProduct. reset nulls the five view fields.
 */
package com.welnevex.flowerbusiness.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevex.flowerbusiness.activity.R;

public class ProductAdapter$ProductViewItem$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final ProductAdapter.ProductViewItem target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when an id is absent, so every id
        // used here must exist in the row layout.
        view = finder.findRequiredView(source, R.id.all_product_list_flower_price_txt, "field 'priceTxt'");
        target.priceTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.all_product_list_new_txt, "field 'newsTxt'");
        target.newsTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.all_product_list_flower_img, "field 'flowerImg'");
        target.flowerImg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.all_product_list_flower_name_txt, "field 'nameTxt'");
        target.nameTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.all_product_list_flower_mark_txt, "field 'markTxt'");
        target.markTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.all_product_list_detail_layout, "method 'onDetailProduct'");
        // DebouncingOnClickListener ignores clicks that follow one another in quick succession, so
        // a double tap calls onDetailProduct once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view
                    ) {
                        target.onDetailProduct();
                    }
                });
    }

    /**
     * Only the field references are cleared; the click listener stays on the detail layout.
     */
    public static void reset(ProductAdapter.ProductViewItem target) {
        target.priceTxt = null;
        target.newsTxt = null;
        target.flowerImg = null;
        target.nameTxt = null;
        target.markTxt = null;
    }
}
