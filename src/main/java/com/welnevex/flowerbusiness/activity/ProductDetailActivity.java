/*
 * Shows the details of one flower whose id comes from the Intent. initWidget sizes the image as a
 * square as wide as the screen and starts getMsgToProductDetail. That method shows a progress
 * dialog through handler and, on success, setDetail fills in the title, the comma-joined material
 * names, the description and the cover image. Tapping the image opens ImageActivity for the same
 * id, and the Umeng calls in onResume and onPause record the page session.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.Flower;
import com.welnevex.flowerbusiness.object.Material;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @Description: 鲜花详情
 */
public class ProductDetailActivity extends Activity {

	@InjectView(R.id.product_detail_flower_img)
	protected ImageView flowerImg;
	@OnClick(R.id.product_detail_flower_img)
	public void onShowDialog() {
		Intent in = new Intent(this, ImageActivity.class);
		// ImageActivity reads the id as a string, so the int is concatenated with an empty string.
		in.putExtra("flowerId", id+"");
		startActivity(in);
	}

	@InjectView(R.id.product_detail_material_txt)
	protected TextView materialTxt;

	@InjectView(R.id.product_detail_explain_txt)
	protected TextView explainTxt;

	@InjectView(R.id.top_mid_txt)
	protected TextView themeTxt;

	@OnClick(R.id.top_left_layout)
	public void onFinishActivity() {
		finish();
	}
	
	public MyProgressDialog dialog;
	
	/**
	 * Stays 0 until initWidget reads the extra, and also when the Intent has no "id", in which
	 * case id 0 is requested.
	 */
	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_detail);
		ButterKnife.inject(this);
		initWidget();
	}

	private void initWidget() {
		themeTxt.setText("鲜花详情");
		id = getIntent().getIntExtra("id", 0);
		if (dialog == null) {
			dialog = MyProgressDialog.createDialog(this);
			dialog.setMessage("数据正在加载中，请稍候...");
		}
		dialog.setCanceledOnTouchOutside(false);
		// Back and search are consumed while the dialog shows, so it closes only through
		// PROGRESS_DIALOG_DISMISS.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		// SplashActivity's static width and height are measured here when still 0, so later
		// screens reuse the stored values.
		if (SplashActivity.width == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			SplashActivity.width = dm.widthPixels;
			SplashActivity.height = dm.heightPixels;
		}
		// 图片为正方形，边长等于屏幕宽度
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SplashActivity.width, SplashActivity.width);
		lp.topMargin = 0;
		lp.bottomMargin = 0;
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		flowerImg.setLayoutParams(lp);
		getMsgToProductDetail();
	}

	private void setDetail(Flower flower) {
		themeTxt.setText(flower.getName());
		List<Material> materials = flower.getMaterials();
		String material = "";
		if (materials != null) {
			for (Material m : materials) {
				// Each name is prefixed with a comma and the leading one is dropped below: names A
				// and B give ",A,B" then "A,B". A null or empty list leaves an empty string.
				material += ","+ m.getName();
			}
			if (material.length() > 0) {
				material = material.substring(1);
			}
		}
		materialTxt.setText(material);
		explainTxt.setText(flower.getDescription());
		// The cover URL is built from id, not from the returned flower.
		ImageLoader.getInstance().displayImage(API.URL.flowerCover(id+""), flowerImg, Data.getImageOptions());
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Data.PROGRESS_DIALOG_SHOW:
				dialog.show();
				break;
			case Data.PROGRESS_DIALOG_DISMISS:
				dialog.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void getMsgToProductDetail() {
		handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
		API.Config.GetService().getFlowerDetail(id, new Callback<Flower>() {

			@Override
			public void success(Flower flower, Response arg1) {
				// Dismisses first, then fills the views. On failure only a toast appears, and the
				// views keep their layout defaults.
				handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
				setDetail(flower);
			}

			@Override
			public void failure(RetrofitError arg0) {
				handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
				CommonDialog.showToast(ProductDetailActivity.this, "获取数据不成功，请稍后重试");
			}
		});
	}

	@Override
	public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

	@Override
	public void onPause() {
	    super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a dialog still showing during a request from
		// staying attached to the finished activity.
		dialog.dismiss();
		super.onDestroy();
	}
}
