/*
 * Collects a feedback text and sends it to the service, and offers a link to contact customer
 * service. onSubmit trims and encodes the input and calls submit only for a non-empty result.
 * submit shows the progress dialog through the handler, and on the reply dismisses it and either
 * closes the screen or keeps it with a toast. The dialog is created once in initWidget and is
 * shown and dismissed only through the handler.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.util.Confirm;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends Activity {

    @InjectView(R.id.top_mid_txt)
    protected TextView themeTxt;
    @InjectView(R.id.feedback_text_edt)
    protected EditText contentEdt;

    /**
     * Created in initWidget, and the handler and the callbacks in submit read it, so it must exist
     * before submit runs.
     */
    public MyProgressDialog dialog;//进度提示对话框

    @OnClick(R.id.top_left_layout)
    public void onFinishActivity() {
        finish();
    }

    /**
     * 提交事件
     */
    @OnClick(R.id.feedback_btn)
    public void onSubmit() {
        // The input is trimmed and passed through Confirm.encode with the UTF-8 charset name, and
        // the check below uses the encoded result.
        String content = Confirm.encode(contentEdt.getText().toString().trim(), "UTF-8");
        // Only a non-empty result is sent. Otherwise a toast asks for input and no request is
        // made.
        if (!("".equals(content))) {//意见内容不为空
            submit(content);
        } else {
            CommonDialog.showToast(FeedBackActivity.this, "您真可以说点什么的");
        }
    }

    /**
     * 联系我们事件
     */
    @OnClick(R.id.feedback_contact_txt)
    public void onContactUs() {
        CommonDialog.callCustomer(FeedBackActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        ButterKnife.inject(this);
        initWidget();
    }

    /**
     * 初始化控件事件
     */
    private void initWidget() {
        // An existing dialog is kept, so it is built only once for this activity.
        if(dialog == null){
            dialog = MyProgressDialog.createDialog(this);
            dialog.setMessage("数据正在加载中，请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        // Back and search keys are swallowed while the dialog is up, so it closes only through
        // PROGRESS_DIALOG_DISMISS.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        themeTxt.setText(R.string.more_feed_back);
    }

    /**
     * 提交意见
     * @param content 意见内容
     */
    private void submit(String content) {
        // Posted rather than called directly, so the dialog appears when the main looper handles
        // the message.
        handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
        API.Config.GetService().feedBack(content, new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {
                // The dismiss message is posted only while the dialog reports that it is showing.
                if(dialog.isShowing()){
                    handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                }
                // The screen closes only on a true response. A false response leaves the input in
                // place and says the feedback was not sent.
                if(aBoolean){
                    CommonDialog.showToast(FeedBackActivity.this, "发送成功");
                    finish();
                } else {
                    CommonDialog.showToast(FeedBackActivity.this, "发送失败，请稍后重试");
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure the dialog is dismissed and the user is told the feedback was not sent.
                if(dialog.isShowing()){
                    handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                }
                CommonDialog.showToast(FeedBackActivity.this, "发送失败，请稍后重试");
            }
        });
    }

    /**
     * PROGRESS_DIALOG_SHOW shows the dialog and PROGRESS_DIALOG_DISMISS dismisses it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message codes other than these two are ignored.
            switch (msg.what) {
                case Data.PROGRESS_DIALOG_SHOW:
                    dialog.show();
                    break;
                case Data.PROGRESS_DIALOG_DISMISS:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
