/*
 * Shows the about screen: a title bar whose left area closes the activity, a fixed heading, and
 * the version name from Update.getVerName with a V in front, such as V1.2.0. onResume and onPause
 * report the screen to MobclickAgent in matching pairs.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welnevex.flowerbusiness.update.Update;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们界面
 */
public class AboutActivity extends Activity {

    protected TextView themeTxt;
    protected TextView versionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        themeTxt = (TextView) findViewById(R.id.top_mid_txt);
        versionTxt = (TextView) findViewById(R.id.about_version_txt);
        findViewById(R.id.top_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        themeTxt.setText("关于我们");
        versionTxt.setText("V" + Update.getVerName(this));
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
