/*
 * Shows a WebView under the app's top bar, laid out here as a payment page with a cancel action on
 * the right. The left area closes the activity at once, while the right area and the back key call
 * back, which steps back through the page history and closes only when none is left. log, setTitle
 * and back carry @JavascriptInterface, so page script can call them wherever this activity is
 * added to the WebView as a JavaScript interface.
 */
package com.welnevex.core;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class WebViewActivity extends BaseActivity {

    protected WebView mWebView;
    protected LinearLayout cancelPay;
    protected LinearLayout mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setTopBar
        setupTopBar();
        mTopBar.setLeftIsVisibility(true, false, true)
                .setCenterIsVisibility(true, true, false)
                .setRightIsVisibility(true, true, false)
                .setCenterTxt("支付宝")
        .setRightTxt("取消支付");
        //setContentView
        setContentView(R.layout.webview);
        // The cancel and back areas are the top bar's own right and left layouts, found by id
        // after setContentView.
        mWebView = getElementById(R.id.webview);
        cancelPay = getElementById(R.id.top_bar_right_area_layout);
        mBack = getElementById(R.id.top_bar_left_area_layout);
        WebViewInterface.InjectWebView(this, mWebView);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cancelPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // Focus lets the page take key input, such as typing into forms, without a touch first.
        mWebView.requestFocus();
    }

    @JavascriptInterface
    public void log(String message) {
        Log.e("WebView", message);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public LinearLayout getBack() {
        return mBack;
    }

    // 设置标题
    @JavascriptInterface
    public void setTitle(String title) {
        getTopBar().setCenterTxt(title);
    }

    // 设置左边按钮图标
    public void setLeftImage(int imgResourceId) {
        mTopBar.setLeftImage(imgResourceId);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @JavascriptInterface
    public void back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
