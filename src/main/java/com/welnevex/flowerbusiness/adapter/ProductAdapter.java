/*
 * Defines the product grid row. onBind fills the name, price, tag mark and cover image from the
 * bound Product, sizing the image from a screen width cached in SplashActivity's static fields. A
 * tap on the detail layout fires a "detail" event carrying the product, and onUnbind clears the
 * image so that a reused row does not show the previous cover.
 */
package com.welnevex.flowerbusiness.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.ListViewAdapter;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.activity.SplashActivity;
import com.welnevex.flowerbusiness.object.FlowerTag;
import com.welnevex.flowerbusiness.object.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductAdapter {
    //所有花列表Adapter
    public static class ProductViewItem extends ListViewAdapter.ViewItem<Product> {
        @InjectView(R.id.all_product_list_flower_price_txt)
        protected TextView priceTxt;
        @InjectView(R.id.all_product_list_new_txt)
        protected TextView newsTxt;
        @InjectView(R.id.all_product_list_flower_img)
        protected ImageView flowerImg;
        @InjectView(R.id.all_product_list_flower_name_txt)
        protected TextView nameTxt;
        @InjectView(R.id.all_product_list_flower_mark_txt)
        protected TextView markTxt;


        @OnClick(R.id.all_product_list_detail_layout)
        public void onDetailProduct() {
            //跳转到产品详情
            fire("detail", getData());
        }

        @Override
        public void onBind() {
            nameTxt.setText(getData().getName());

            // The price is reset to "￥0" first so that a recycled row never keeps another
            // product's price when area_flower or its price is null.
            priceTxt.setText("￥0");
            if (getData().getArea_flower() != null && getData().getArea_flower().getPrice() != null) {
                priceTxt.setText("￥" + getData().getArea_flower().getPrice().getPrice());
            }
            final FlowerTag tag = getData().getFlower_tag();
            if (tag != null) {
                // Only the tag name "新品" picks the news background; every other name picks hot.
                if ("新品".equals(tag.getName())) {
                    markTxt.setBackgroundResource(R.drawable.news);
                } else {
                    markTxt.setBackgroundResource(R.drawable.hot);
                }
                markTxt.setText(tag.getName());
                // a recycled cell may come from an untagged product that hid the mark
                markTxt.setVisibility(View.VISIBLE);
            } else {
                markTxt.setVisibility(View.GONE);
            }
            // The screen size is read only on a bind that finds the cached width at 0.
            // getContext() must return an Activity for this cast.
            if (SplashActivity.width == 0) {
                DisplayMetrics metric = new DisplayMetrics();

                ((Activity) getContext()).getWindowManager()
                        .getDefaultDisplay().getMetrics(metric);
                SplashActivity.width = metric.widthPixels;  // 屏幕宽度（像素）
                SplashActivity.height = metric.heightPixels;  // 屏幕高度（像素）
            }
            int padding = 40;
            // The image height is half of the screen width less 40 px. For example, a width of
            // 1080 px gives (1080 - 40) / 2 = 520 px, while the image width fills the parent.
            final int width = (SplashActivity.width - padding) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    width);

            // These margins are raw pixel values, not dp.
            params.topMargin = 8;
            params.leftMargin = 8;
            params.rightMargin = 8;
            params.bottomMargin = 8;
            flowerImg.setLayoutParams(params);
            // The cover URL is built from the product id, and ImageLoader loads the image
            // asynchronously into flowerImg with the shared display options.
            ImageLoader.getInstance().displayImage(API.URL.flowerCover(getData().getId() + ""), flowerImg, Data.getImageOptions());

        }

        @Override
        public void onUnbind() {
            flowerImg.setImageBitmap(null);
        }

        @Override
        public void onViewCreated(View view) {
        }


        @Override
        public View createView(LayoutInflater layoutInflater) {
            return layoutInflater.inflate(R.layout.list_item_all_product, null, false);
        }

    }
}
