/*
 * Runs the login screen. On start it asks the service whether this client is already logged in
 * and, if so, jumps straight to the index screen; otherwise it validates the typed phone number
 * and password and submits them. Submitting requires the agreement box to be checked, a non-empty
 * valid mobile number and a 6 to 13 character password. Each failure shows a toast and shakes the
 * field at fault. A successful login stores the uid, mobile and password through UidManage, then
 * opens IndexActivity and finishes this screen.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.util.Confirm;
import com.welnevex.flowerbusiness.util.UidManage;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity {
    protected @InjectView(R.id.login_password_edt) EditText pwdEdt;
    protected @InjectView(R.id.login_user_edt) EditText userEdt;
    protected @InjectView(R.id.login_agree_chb) CheckBox agreeBox;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at zero,
     * so the first press never exits.
     */
    private long time = 0;
    private String mobile="";
    private String password="";
    public MyProgressDialog dialog;

    /**
     * Built with the no-argument constructor, so messages run on the thread that created the
     * activity. The login path shows and dismisses the dialog only by posting messages here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Data.PROGRESS_DIALOG_SHOW:
                    dialog.show();
                    break;
                case Data.PROGRESS_DIALOG_DISMISS:
                    dialog.dismiss();
                    break;
            }
        };
    };
    @OnClick(R.id.login_submit_btn)
    public void onSubmitClicked()
    {
        mobile = userEdt.getText().toString().trim();
        password = pwdEdt.getText().toString().trim();
            // The agreement check comes first: when it is unchecked, both fields shake even if
            // their content is valid. isRightPassword runs only after the mobile number passes, so
            // at most one validation toast appears.
            if(agreeBox.isChecked()) {
                Log.i("login", "login=");
                if (isRightMobile(mobile) && isRightPassword(password)) {
                    login(mobile, password);
                }
            }else{
                CommonDialog.showToast(this,"对不起，您没有同意用户协议");
                actionError(userEdt);
                actionError(pwdEdt);
            }
    }
    @OnClick(R.id.login_agree_layout)
    public void onAgreeClicked(){
        Intent intent=new Intent(this,ServiceActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        try{
            // A synchronous service call decides whether to skip the form. If it returns true,
            // afterLogin finishes the activity, but onCreate still goes on to inject the views and
            // set up the widgets. Any exception is only logged, and the login form stays.
            boolean isLogin  = API.Config.GetService().isLogin(App.GetClientId(),format.format(new Date()));
            Log.i("login","login="+isLogin);
            if(isLogin)
            {
                afterLogin();
            }
        }catch(Exception e){
            Log.i("error", "error" + e);
            e.printStackTrace();
        }

        // Must run before initWidget, which dereferences agreeBox.
        ButterKnife.inject(this);
        initWidget();
    }
    private void initWidget()
    {
        if(dialog==null){
            dialog = MyProgressDialog.createDialog(this);
            dialog.setMessage("登录中，请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back and search keys, so the user cannot dismiss the
                // progress dialog while a login is pending; other keys fall through.
                return keyCode == KeyEvent.KEYCODE_SEARCH|| keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        agreeBox.setChecked(true);
    }
    private boolean isRightMobile(String mobile)
    {
        if(mobile==null||"".equals(mobile)){
            CommonDialog.showToast(this,"请您输入手机号");
            actionError(userEdt);
            return false;
        }
        if (!Confirm.isMobile(mobile)) {
            CommonDialog.showToast(this,"手机号格式不正确，请您重新输入");
            actionError(userEdt);
            return false;
        }
        return true;
    }
    private boolean isRightPassword(String password)
    {
        if(password==null||"".equals(password)){
            CommonDialog.showToast(this,"请您输入密码");
            actionError(pwdEdt);
            return false;
        }
        // Accepted length is 6 to 13 inclusive after trimming: a 5-character password fails, and a
        // 13-character one passes.
        if(password.length()<6||password.length()>13){
            CommonDialog.showToast(this,"密码格式错误，请您重新输入");
            actionError(pwdEdt);
            return false;
        }
        return true;
    }
    private void actionError(final View v)
    {
        YoYo.with(Techniques.Shake)
                .duration(1200)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(v);
    }
    public void afterLogin()
    {
        Intent intent = new Intent(this, IndexActivity.class);
        intent.putExtra("flag","main");
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so pressing back on the index
        // screen does not return here.
        this.finish();
    }
    public void login(final String mobile,final String password)
    {
        handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
        Log.i("LoginTime",""+new Date());
        API.Config.GetService().login(mobile, password, App.GetClientId(), format.format(new Date()), new Callback<Integer>() {
            @Override
            public void success(Integer integer, Response response) {
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                // The integer result is stored as the default uid in string form, and the mobile
                // number and password are stored as typed after trimming.
                UidManage.setDefaultUID(LoginActivity.this,""+integer);
                UidManage.setDefaultMobile(LoginActivity.this,mobile);
                UidManage.setDefaultPwd(LoginActivity.this,password);
                afterLogin();
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                CommonDialog.showToast(getApplicationContext(), retrofitError.getMessage());
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts; key repeats from holding the key go to the
        // default handling. Example: a press at 10000 ms sets time, a second at 11500 ms gives
        // 1500 < 2000 and exits, while one at 12500 ms only resets time and toasts again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long time_ = System.currentTimeMillis();
            if(time_ - time < 2000) {
                System.exit(0);
            } else {
                time = time_;
                CommonDialog.showToast(getApplicationContext(),"再按一次退出速递花客户端");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog is assigned in initWidget during onCreate, so it is non-null here. It is
        // dismissed if still showing, since a login callback may not have dismissed it yet.
        if(dialog.isShowing()){
            dialog.dismiss();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports session start to the analytics agent, paired with the matching call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
