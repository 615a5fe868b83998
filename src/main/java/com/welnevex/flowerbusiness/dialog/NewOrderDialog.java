/*
 * Shows an incoming order in a floating window and lets the merchant accept or decline it before a
 * countdown runs out. setData decodes the order JSON, fills the text and image views and records
 * the order id. onCreate loads the layout and, through initWidget, starts a once-per-second
 * Handler tick that updates the remaining time and, at zero, swaps the accept panel for the
 * decline panel. onShow binds MainService, and onClose stops the tick and unbinds; the service
 * flag, shared by the tick and onClose, keeps each bind from being undone twice. Accepting, once
 * an id is set, and declining each send confirmOrder and close the window when the call returns.
 */
package com.welnevex.flowerbusiness.dialog;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.framgent.MainFragment;
import com.welnevex.flowerbusiness.object.Order;
import com.welnevex.flowerbusiness.service.MainService;
import com.welnevex.flowerbusiness.view.OrderListFragment;
import com.welnevex.util.UtilitySystem;
import com.welnevex.views.FloatWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewOrderDialog extends FloatWindow {
    @InjectView(R.id.new_order_distance_txt)
    protected TextView distanceTxt;
    @InjectView(R.id.new_order_transport_txt)
    protected TextView mDeliveryPrice;
    @InjectView(R.id.new_order_receive_layout)
    protected LinearLayout receiveLayout;
    @InjectView(R.id.new_order_price_txt)
    protected TextView mPrice;
    @InjectView(R.id.new_order_send_time_txt)
    protected TextView mDeliveryRange;
    @InjectView(R.id.new_order_receive_txt)
    protected TextView cutDownTxt;
    @InjectView(R.id.new_order_send_address_txt)
    protected TextView mAddress;
    @InjectView(R.id.new_order_pic_img)
    protected ImageView flowerImg;
    @InjectView(R.id.new_order_material_txt)
    protected TextView mMainMaterial;
    @InjectView(R.id.new_order_product_name_txt)
    protected TextView mName;
    @InjectView(R.id.new_order_receive_not_layout)
    protected LinearLayout notReceiveLayout;
    /**
     * True from onShow's bind until the first unbind; Android rejects unbinding a connection that
     * is not bound, so both unbind sites check and clear it.
     */
    private boolean service = false;
    /**
     * This 600 is replaced in initWidget by Data.COUNRT_DOWN minutes; the tick lowers it by one
     * each second.
     */
    private int secondsLeft = 10 * 60;//600秒
    /**
     * Created on the thread that builds the dialog, so ticks run on that thread's looper.
     */
    Handler handler = new Handler();
    /**
     * Each run decrements first, then either reposts itself a second later or stops; e.g. with 2
     * seconds left it shows "1秒" and reposts, and the next run reaches 0, shows the decline panel
     * and does not repost.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                notReceiveLayout.setVisibility(View.GONE);
                receiveLayout.setVisibility(View.VISIBLE);
                setCutDownTxt(secondsLeft);
                handler.postDelayed(this, 1000);
            } else {
                notReceiveLayout.setVisibility(View.VISIBLE);
                receiveLayout.setVisibility(View.GONE);
                // Time is up, so the binding is dropped here; onClose then finds service false and
                // skips a second unbind.
                if (service) {
                    App.GetInstance().unbindService(mConnection);
                    service = false;
                }
            }
        }
    };
    /**
     * The same connection object goes to bindService and unbindService, which Android needs to
     * match the unbind to the bind.
     */
    protected MainService.MainServiceConnection mConnection = new MainService.MainServiceConnection();
    /**
     * Order id stored by setData; it stays 0 when no order has been decoded.
     */
    public int id = 0;

    @Override
    public FloatWindow acceptKeyEvent(boolean accept) {
        return super.acceptKeyEvent(accept);
    }

    @OnClick(R.id.new_order_receive_btn_layout)
    public void onReceiveOrderClicked() {
        // With id 0 no accept request is sent and the window stays open.
        if (id != 0) {
            API.Config.GetService().confirmOrder(id, true, new Callback<Boolean>() {
                @Override
                public void success(Boolean aBoolean, Response response) {
                    if (aBoolean) {
                        EventBus.getDefault().postSticky(new OrderListFragment.RefreshOrderList());
                        MainFragment.getMessageHomeCount();
                    } else {
                        CommonDialog.showToast(getContext(), "接单失败，请您重试");
                    }
                    // The dialog closes after the request finishes, whether it succeeds or fails;
                    // only a true answer refreshes the order list and message count, anything
                    // else is told to the merchant.
                    close();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or HTTP error the message is shown and the window closes as
                    // well.
                    CommonDialog.showToast(getContext(), error.getMessage());
                    close();
                }
            });
        }
    }

    @OnClick({R.id.new_order_receive_not_btn, R.id.new_order_receive_not_can_btn})
    public void onNotReceiveOrderClicked() {
        // The answer is not read: on success or failure alike the window closes.
        API.Config.GetService().confirmOrder(id, false, new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {
                close();
            }

            @Override
            public void failure(RetrofitError error) {
                close();
            }
        });
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_new_order);
        // Fills the whole display, centred.
        setSizeOfDisplay(1.0, 1.0);
        setGravity(Gravity.CENTER);
        // When UtilitySystem.isMiuiFloatWindowOpAllowed reports false, the window falls back to
        // the application window type TYPE_APPLICATION_ATTACHED_DIALOG.
        if (!UtilitySystem.isMiuiFloatWindowOpAllowed(getContext())) {
            type(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        }
        // initWidget touches the views, so it must follow setContentView.
        initWidget();
    }

    private void initWidget() {
        // Converts the configured minutes to seconds and shows the full time before the first
        // tick.
        secondsLeft = Data.COUNRT_DOWN * 60;
        setCutDownTxt(secondsLeft);
        notReceiveLayout.setVisibility(View.GONE);
        receiveLayout.setVisibility(View.VISIBLE);
        // The first tick comes one second later; each tick reposts itself, so one chain runs per
        // initWidget call.
        handler.postDelayed(runnable, 1000);
        acceptKeyEvent(true);
    }

    private void setCutDownTxt(int seconds) {
        // Splits into minutes and remainder, e.g. 125 gives "2分5秒"; below one minute the minute
        // part is left out, so 45 gives "45秒".
        int minute = seconds / 60;
        int second = seconds % 60;
        if (minute > 0) {
            cutDownTxt.setText(new StringBuilder().append(minute).append("分").append(second).append("秒").toString());
        } else {
            cutDownTxt.setText(new StringBuilder().append(second).append("秒").toString());
        }

    }

    @Override
    public void onClose() {
        // Removing the pending tick ends the chain, so it cannot touch views or unbind after the
        // window closes.
        handler.removeCallbacks(runnable);
        if (service) {
            App.GetInstance().unbindService(mConnection);
            service = false;
        }
    }

    @Override
    public void onShow() {
        // BIND_AUTO_CREATE starts MainService if it is not running; the flag is set at once so the
        // tick and onClose know to unbind.
        Intent intent1 = new Intent(getContext(), MainService.class);
        App.GetInstance().bindService(intent1, mConnection, Service.BIND_AUTO_CREATE);
        service = true;
    }

    @Override
    public void setData(String datas) {
        // The ".00" pattern always prints two decimals, e.g. 1500 m gives 1.5 and "1.50km".
        DecimalFormat df = new DecimalFormat("###.00");
        Order order = App.json_decode(Order.class, datas);
        // If the JSON does not decode, no view changes and id keeps its previous value.
        if (order != null) {
            id = order.getId();
            mAddress.setText(order.getConsignee_address());
            mPrice.setText("￥" + order.getFlower_price());
            mDeliveryRange.setText("配送时间：" + order.getDeliveryRange(true));
            mName.setText(order.getFlower().getName());
            mDeliveryPrice.setText("￥" + order.getDelivery_price());
            mMainMaterial.setText(order.getFlower().getFlower_material());
            // Exactly 1000 still shows as "1000m"; only larger distances switch to km.
            if (order.getDistance() > 1000) {
                distanceTxt.setText(new StringBuilder().append(df.format(order.getDistance() / 1000.0f)).append("km").toString());
            } else {
                distanceTxt.setText(new StringBuilder().append(order.getDistance()).append("m").toString());
            }
            // The cover URL is built from the flower id and loaded into flowerImg by Universal
            // Image Loader.
            ImageLoader.getInstance().displayImage(API.URL.flowerCover(order.getFlower().getId() + ""), flowerImg);
        }
    }
}
