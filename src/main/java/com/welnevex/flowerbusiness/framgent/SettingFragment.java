/*
 * Runs the settings screen: it shows the cache size and app version, has two reminder switches
 * whose listeners only show a toast, and offers course, about, feedback, update-check, cache-clear
 * and logout actions. onCreate binds the push service connection and onDestroy unbinds it.
 * onCreateView inflates the layout and injects the views before initWidget fills them. Logout asks
 * for confirmation, then exit() calls the server. On a true reply it drops the merchant's push
 * alias, clears the stored login and opens the login screen. Progress-dialog and cache-clear UI
 * work all goes through handler by message code.
 */
package com.welnevex.flowerbusiness.framgent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.App;
import com.welnevex.core.BaseFragment;
import com.welnevex.core.PushService;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.AboutActivity;
import com.welnevex.flowerbusiness.activity.FeedBackActivity;
import com.welnevex.flowerbusiness.activity.LoginActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.activity.TeachActivity;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.Merchant;
import com.welnevex.flowerbusiness.service.MerchantApp;
import com.welnevex.flowerbusiness.update.Update;
import com.welnevex.flowerbusiness.util.CacheManager;
import com.welnevex.flowerbusiness.util.UidManage;
import com.welnevex.views.SlipButton;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingFragment extends BaseFragment {

    @InjectView(R.id.top_left_layout)
    protected LinearLayout leftLayout;

    @InjectView(R.id.more_clear_cache_txt)
    protected TextView cacheTxt;

    @InjectView(R.id.top_mid_txt)
    protected TextView themeTxt;

    @InjectView(R.id.more_notice_slip_btn)
    protected SlipButton noticeSlip;

    @InjectView(R.id.more_order_slip_btn)
    protected SlipButton orderSlip;

    @InjectView(R.id.more_check_update_txt)
    protected TextView versionTxt;

    /**
     * Refreshed from the stored UID on every logout tap; zero or below is treated as not logged
     * in.
     */
    private int uid = 0;

    public PushService.PushServiceConnect mPushServiceConnect;

    /**
     * Created once per fragment instance in initWidget, then shown and dismissed through handler
     * while exit() waits for the server.
     */
    public MyProgressDialog dialog;

    @OnClick(R.id.more_video_course_layout)
    public void onVideoCourse() {
        redirectTo(TeachActivity.class);
    }

    @OnClick(R.id.more_about_us_layout)
    public void onAboutUs() {
        redirectTo(AboutActivity.class);
    }

    @OnClick(R.id.more_clear_cache_layout)
    public void onClearChache() {
        cleanCache();
    }

    @OnClick(R.id.more_check_update_layout)
    public void onCheckUpdate() {
        // Each tap builds a new Update bound to the current activity and starts its check.
        Update update = new Update(getActivity(), 2);
        update.check();
    }

    @OnClick(R.id.more_feed_back_layout)
    public void onFeedBack() {
        redirectTo(FeedBackActivity.class);
    }

    @OnClick(R.id.more_exit_login_btn)
    public void onExitLogin() {

        // parseInt throws NumberFormatException if the stored UID is not numeric. After a logout,
        // exit() has stored "0", which parses to 0 and leads to the "not logged in" toast.
        uid = Integer.parseInt(UidManage.getDefaultUID(getActivity()));

        if (uid > 0) {
            // Only the positive button calls exit(). The negative button has a null listener, and
            // it and a back-press cancel just close the dialog.
            new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle("").setMessage("退出无法接单，是否确定退出登录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    exit();
                }
            }).setNegativeButton("取消", null).show();
        } else {
            CommonDialog.showToast(getActivity(), "您还没有登录");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, once the fragment has its activity to bind from. Paired with unbind in
        // onDestroy; exit() unsubscribes through this connection, so it has to stay bound while
        // the fragment exists.
        mPushServiceConnect = new PushService.PushServiceConnect(this.getContext());
        mPushServiceConnect.bind();
    }

    @Override
    public void onDestroy() {
        // Unbinds before super.onDestroy, matching the bind done in onCreate.
        mPushServiceConnect.unbind();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent and attachToRoot false; the fragment attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.framgent_setting, null, false);

        // Must come before initWidget, which dereferences the injected fields.
        ButterKnife.inject(this, view);

        initWidget();

        return view;
    }

    private void initWidget() {
        // The dialog field outlives the view, so a recreated view reuses the same dialog; only its
        // key listener and touch setting are reapplied.
        if (dialog == null) {
            dialog = MyProgressDialog.createDialog(getActivity());
            dialog.setMessage("退出中，请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes SEARCH and BACK. Together with
                // setCanceledOnTouchOutside(false), the user cannot close the progress dialog
                // while the exit request is pending.
                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        themeTxt.setText(R.string.main_bottom_setting);
        leftLayout.setVisibility(View.INVISIBLE);
        // Both switches start checked each time the view is built; no saved preference is read
        // here.
        noticeSlip.setCheck(true);
        orderSlip.setCheck(true);

        setCache();

        initListener();

        // 获取当前版本号
        getServiceVerCode();
    }

    /**
     * Initialize listeners
     */
    private void initListener() {
        noticeSlip.SetOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    CommonDialog.showToast(getActivity(), "修改设置成功，您已开启通知提醒");
                } else {
                    CommonDialog.showToast(getActivity(), "修改设置成功，您已关闭通知提醒");
                }
            }
        });

        orderSlip.SetOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    CommonDialog.showToast(getActivity(), "修改设置成功，您已开启订单提醒");
                } else {
                    CommonDialog.showToast(getActivity(), "修改设置成功，您已关闭订单提醒");
                }
            }
        });

    }

    private void exit(){
        // PROGRESS_DIALOG_SHOW shows the progress dialog before the request starts;
        // PROGRESS_DIALOG_DISMISS dismisses it from either callback.
        handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
        // The sticky Merchant is read before the request is sent. If it is null, the push
        // unsubscribe is skipped but the stored credentials are still cleared.
        final Merchant merchant = EventBus.getDefault().getStickyEvent(Merchant.class);
        API.Config.GetService().exit(App.GetClientId(), new retrofit.Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {
                // Dismisses through handler only while the dialog is showing, so a second dismiss
                // is not queued.
                if (dialog.isShowing()) {
                    handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                }
                // A false reply dismisses the dialog and does nothing else, so the user stays
                // logged in.
                if (aBoolean) {
                    if (merchant != null)
                    {
                        mPushServiceConnect.unsubscribe(merchant.getAlias());
                        MiPushClient.unsetAlias(App.GetInstance(), merchant.getAlias(), null);
                    }

                    // Storing "0" as the UID is what makes later logout taps report "not logged
                    // in".
                    UidManage.setDefaultUID(getActivity(), "0");
                    UidManage.setDefaultMobile(getActivity(), "");
                    UidManage.setDefaultPwd(getActivity(),"");

                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // Stops the alarm after the login screen is started, then finishes the host
                    // activity, which removes this screen from the back stack.
                    MerchantApp.GetMerchantApp().closeAlarm();
                    getActivity().finish();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Uses the application instance as the toast context rather than the fragment's
                // activity.
                CommonDialog.showToast(App.GetInstance(), retrofitError.getMessage());
                if (dialog.isShowing()) {
                    handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                }
            }
        });
    }


    /**
     * 清除缓存
     */
    public void cleanCache() {
        // The worker thread only posts CLEAR_CHCHE_CLICK. The deletion itself runs in handleMessage
        // on the thread that owns handler.
        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(Data.CLEAR_CHCHE_CLICK);
            }
        }.start();
    }

    /**
     * Message codes: PROGRESS_DIALOG_SHOW shows the exit dialog, PROGRESS_DIALOG_DISMISS dismisses
     * it, CLEAR_CHCHE_CLICK clears the cache folder. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Data.CLEAR_CHCHE_CLICK:
                    // A new CacheManager is created for each clear request.
                    CacheManager myCacheManager = new CacheManager();
                    // Clearing runs only when external storage reports MEDIA_MOUNTED; otherwise a
                    // failure toast is shown and the label is left unchanged.
                    boolean sdCardExist = Environment.getExternalStorageState()
                            .equals(android.os.Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        String cachePath = Data.CACHE_DIR;
                        Log.d("cache",cachePath);
                        File cacheDir = new File(cachePath);
                        // listFiles returns null if the path is not a readable directory; the loop
                        // is then skipped but the label is still set below.
                        File[] files = cacheDir.listFiles();
                        if (cacheDir != null && files != null) {
                            for (int i = 0; i < files.length; i++) {
                                Log.d("cache","缓存管理 删除过期文件------");
                                File cacheFile = files[i];
                                // Each top-level entry's name is passed with the directory path to
                                // removeExpiredCache; subdirectories are not walked here.
                                myCacheManager
                                        .removeExpiredCache(cachePath,
                                                cacheFile.getName());
                            }
                        }
                        // Sets the label to fixed text instead of measuring the folder again with
                        // setCache.
                        cacheTxt.setText("0.00M");
                    } else {
                        CommonDialog.showToast(getActivity(), "清除缓存失败，请您重试");
                    }
                    break;
                case Data.PROGRESS_DIALOG_SHOW:
                    dialog.show();
                    break;
                case Data.PROGRESS_DIALOG_DISMISS:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * set Cache Size
     */
    private void setCache() {
        // Creating the directory when it is absent means a fresh install measures an empty folder
        // and shows 0M.
        File file = new File(Data.CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        long cacheSize = getFolderSize(file);

        // The byte count is divided by 1024 * 1024. For example, 2,097,152 bytes gives 2.0.
        double temp = (double) cacheSize / (1024 * 1024);

        // "#.##" keeps at most two decimals and drops trailing zeros, so 1,572,864 bytes gives 1.5
        // and shows "1.5M", and 0 bytes shows "0M".
        DecimalFormat df = new DecimalFormat("#.##");

        cacheTxt.setText(df.format(temp) + "M");
    }

    /**
     * Adds up file lengths recursively, descending into subdirectories. If listFiles returns null,
     * reading its length throws inside the try, and the catch returns the sum so far. For a bad
     * subdirectory that is 0, and the parent keeps counting its other entries.
     */
    public long getFolderSize(File file) {

        long size = 0;
        try {
            File[] fileList = file.listFiles();
            Log.i("file", "fileList.length>>" + fileList.length);
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public void getServiceVerCode() {
        // The version name gets a "V" prefix, so "1.2" shows as "V1.2".
        String verName = Update.getVerName(getActivity());
        versionTxt.setText("V" + verName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same name, so each pair must use
        // matching strings.
        MobclickAgent.onPageStart("MainScreen"); //手动统计页面("MainScreen"为页面名称，可自定义)
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
