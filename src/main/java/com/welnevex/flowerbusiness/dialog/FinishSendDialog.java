package com.welnevex.flowerbusiness.dialog;

import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.OnClick;

import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.activity.DetailOrderActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.framgent.MainFragment;
import com.welnevex.flowerbusiness.view.OrderListFragment;
import com.welnevex.util.UtilitySystem;
import com.welnevex.views.FloatWindow;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Full-screen float window that confirms an order as delivered.
 */
public class FinishSendDialog extends FloatWindow {


    /**
     * 0 means no order. Confirming then only closes the window, with no server call.
     */
    public int id = 0;

    @OnClick(R.id.sure_dialog_back_brn)
    public void onBackClicked(){
        close();
    }

    @OnClick(R.id.order_finish_cancel_img)
    public void onCancelOrder(){
        close();
    }
    @OnClick(R.id.sure_dialog_send_brn)
    public void onSureOrderClicked(){
        if (id!=0) {
            // The answer comes back on the main thread. A false result shows no toast but still
            // runs the steps in done.
            API.Config.GetService().deliveryOrder(id, new Callback<Boolean>() {
                @Override
                public void success(Boolean result, Response response) {
                    if (result) {
                        CommonDialog.showToast(getContext(), "恭喜您成功完成此订单，将进入待结算");
                    }
                    done();
                }

                @Override
                public void failure(RetrofitError e) {
                    // API's error handler hands the server's message on as the error's message.
                    Log.i("finish", "error=" + e);
                    CommonDialog.showToast(getContext(), e.getMessage());
                    done();
                }

                private void done() {
                    // Runs on success, on false and on an error: refresh the count, post a sticky
                    // refresh so a list that subscribes later still gets it, then leave the screen.
                    // Requires the context to be a DetailOrderActivity.
                    MainFragment.getMessageHomeCount();
                    EventBus.getDefault().postSticky(new OrderListFragment.RefreshOrderList());
                    ((DetailOrderActivity) getContext()).onBackPressed();
                }
            });
        }
        close();
    }
    public  FinishSendDialog(int id) {
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_sure_order_finish);
        setSizeOfDisplay(1.0, 1.0);
        setGravity(Gravity.CENTER);
        acceptKeyEvent(true);
        // Falls back to an attached dialog type when the float-window op is not allowed.
        if (!UtilitySystem.isMiuiFloatWindowOpAllowed(getContext())) {
            type(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        }
        Log.i("detail", "finish=" + "22222");
    }

    @Override
    public void setData(String data) {
        // Data must be a plain decimal id, not JSON as in AlarmSureDialog. Anything else throws
        // NumberFormatException.
        id = Integer.parseInt(data);
    }
}
