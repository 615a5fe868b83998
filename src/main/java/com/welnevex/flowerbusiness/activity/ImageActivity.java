/*
 * Shows a full-screen flower picture that closes on tap. The flower id comes from the "flowerId"
 * intent extra and is turned into an image URL by API.URL.flowerCover. Universal Image Loader then
 * loads the picture asynchronously with the shared display options from Data. MobclickAgent is
 * told when the screen resumes and pauses.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 鲜花大图，点击关闭
 */
public class ImageActivity extends Activity {

    protected ImageView flowerImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image);
        flowerImg = (ImageView) findViewById(R.id.image_flower_img);
        flowerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // If the extra is absent, flowerId is null and is passed to flowerCover as it is.
        String flowerId = getIntent().getStringExtra("flowerId");
        ImageLoader.getInstance().displayImage(API.URL.flowerCover(flowerId), flowerImg, Data.getImageOptions());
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
}
