/*
 * Reuses WebViewActivity for a notice page: after the base onCreate builds the view, it hides the
 * top bar's right control, sets the title and loads the "url" extra.
 */
package com.welnevex.flowerbusiness.activity;

import android.os.Bundle;

import com.welnevex.core.WebViewActivity;

/**
 * 通知详情界面，显示 "url" 给出的网页
 */
public class NoticeDetailActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只留返回按钮和标题
        mTopBar.setRightIsVisibility(false);
        setTitle("通知详情");
        loadUrl(getIntent().getStringExtra("url"));
    }
}
