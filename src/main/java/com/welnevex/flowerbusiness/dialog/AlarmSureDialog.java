/*
 * Shows one order's delivery address in a full-size, centred floating window; each of its three
 * buttons only closes it. onCreate sets up the layout and key handling. The window type changes to
 * an attached application dialog when the MIUI float-window check fails. setData decodes an Order
 * from JSON and copies its id and address into the window.
 */
package com.welnevex.flowerbusiness.dialog;

import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.util.UtilitySystem;
import com.welnevex.views.FloatWindow;

public class AlarmSureDialog extends FloatWindow {



    @InjectView(R.id.dialog_sure_order_address_txt)
    protected  TextView addressTxt;
    /**
     * Set by setData from the order; stays as it was when the order does not decode.
     */
    public int id = 0;

    /**
     * None of the three handlers reads id or calls the server; back, the picture and finish all
     * just close the window.
     */
    @OnClick(R.id.dialog_sure_order_no_btn)
    public void onBackClicked(){
        close();
    }

    @OnClick(R.id.dialog_alarm_pic_img)
    public void onCancelOrder(){
        close();
    }
    @OnClick(R.id.dialog_sure_order_finish_btn)
    public void onSureOrderClicked(){
        close();
    }
    public  AlarmSureDialog() {
    }

    /**
     * A later setData with a decodable order overwrites this id.
     */
    public  AlarmSureDialog(int id) {
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_sure_order_alarm);
        setSizeOfDisplay(1.0, 1.0);
        setGravity(Gravity.CENTER);
        acceptKeyEvent(true);
        // When the check returns false, TYPE_APPLICATION_ATTACHED_DIALOG is passed to type() in
        // place of the default window type.
        if (!UtilitySystem.isMiuiFloatWindowOpAllowed(getContext())) {
            type(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        }
        Log.i("detail", "finish=" + "22222");
    }

    @Override
    public void setData(String data) {
        Order order= App.json_decode(Order.class, data);
        if (order !=null) {
            id = order.getId();
            // addressTxt is set only by view injection, so calling setData before injection throws
            // NullPointerException.
            addressTxt.setText(order.getConsignee_address());

        }
    }
}
