/*
 * Shows the video tutorial screen as a web page: it hides the top bar's right control, sets the
 * title, then loads the "course" path from API.URL.
 */
package com.welnevex.flowerbusiness.activity;

import android.os.Bundle;

import com.welnevex.core.WebViewActivity;
import com.welnevex.flowerbusiness.Data.API;

/**
 * 视频教程界面
 */
public class TeachActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只留返回按钮和标题
        mTopBar.setRightIsVisibility(false);
        setTitle("视频教程");
        loadUrl(API.URL.getPath("course"));
    }
}
