/*
 * Runs the launch screen. onCreate records the screen size in static fields, then asks the server
 * for the splash settings. On success, a positive stay time replaces the default countdown, an
 * image sized to the screen is loaded, and the handler ticks once a second; on failure the screen
 * goes straight to login. The SPLASH_WEILCOME message opens LoginActivity and finishes this
 * screen. onDestroy drops pending messages, so a closed splash never starts login later.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.object.Splash;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 启动页：显示启动广告图，倒计时后进入登录
 */
public class SplashActivity extends Activity {

    /** 屏幕宽高（像素），0 表示还没测量 */
    public static int width = 0;
    public static int height = 0;

    protected ImageView splashImg;
    protected TextView timeTxt;

    /** 剩余秒数 */
    private int count = Data.COUNRT_DOWN;

    /**
     * Created with the activity on the main thread, so it is bound to the main Looper and both
     * cases may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Data.SPLASH_START://每秒倒计时一次
                    // Example: with count 3 the ticks show 3s, 2s and 1s one second apart, and the
                    // fourth tick, finding 0, sends the login message about three seconds after
                    // the first.
                    if (count > 0) {
                        timeTxt.setText(count + "s");
                        count--;
                        sendEmptyMessageDelayed(Data.SPLASH_START, 1000);
                    } else {
                        sendEmptyMessage(Data.SPLASH_WEILCOME);
                    }
                    break;
                case Data.SPLASH_WEILCOME://进入登录
                    toLogin();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        splashImg = (ImageView) findViewById(R.id.splash_img);
        timeTxt = (TextView) findViewById(R.id.splash_time_txt);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored before the request, because the success callback builds the image URL from them.
        width = dm.widthPixels;
        height = dm.heightPixels;

        getSplash();
    }

    private void getSplash() {
        API.Config.GetService().getSplashMsg("1", new Callback<Splash>() {
            @Override
            public void success(Splash splash, Response response) {
                // 没有给停留时间时按默认倒计时
                if (splash.getStay_time() > 0) {
                    count = splash.getStay_time();
                }
                // The image URL is built from the measured width and height, which onCreate sets
                // before calling getSplash.
                ImageLoader.getInstance().displayImage(API.URL.getLoadImg(width, height), splashImg, Data.getImageOptions());
                handler.sendEmptyMessage(Data.SPLASH_START);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // 获取失败直接进入登录
                handler.sendEmptyMessage(Data.SPLASH_WEILCOME);
            }
        });
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from login does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending tick and login message.
        handler.removeCallbacksAndMessages(null);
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
