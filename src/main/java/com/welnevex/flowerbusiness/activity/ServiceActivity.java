/*
 * Reuses WebViewActivity for the user agreement: after the base onCreate builds the view, it hides
 * the top bar's right control, sets the title and loads API.URL.getPath("agreement").
 */
package com.welnevex.flowerbusiness.activity;

import android.os.Bundle;

import com.welnevex.core.WebViewActivity;
import com.welnevex.flowerbusiness.Data.API;

/**
 * 用户协议界面
 */
public class ServiceActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 只留返回按钮和标题
        mTopBar.setRightIsVisibility(false);
        setTitle("用户协议");
        loadUrl(API.URL.getPath("agreement"));
    }
}
