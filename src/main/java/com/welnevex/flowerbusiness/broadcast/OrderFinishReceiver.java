package com.welnevex.flowerbusiness.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnevex.core.App;
import com.welnevex.core.FloatActivity;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.dialog.AlarmSureDialog;
import com.welnevex.flowerbusiness.object.OrderList;

import java.util.Calendar;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receiver that fetches waiting-for-delivery orders for the current half-hour slot and opens one
 * float dialog per order.
 */
public class OrderFinishReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("text", "text  start");
        getOrderMsg();
    }
    private  void getOrderMsg()
    {
        API.Config.GetService().getNumWaitOrder("待配送", getCurrDay(), new Callback<OrderList>() {
            @Override
            public void success(OrderList orderList, Response response) {
                Log.i("text", orderList.getData().size()+"");

                // stops at the first missing order
                for(int i =0;i<orderList.getData().size() && orderList.getData().get(i)!=null;++i)
                {
                    // If one dialog fails to open, the error is logged and the loop moves on to
                    // the next order.
                    try {
                        FloatActivity.Show(App.GetInstance(), AlarmSureDialog.class,orderList.getData().get(i));
                    } catch (Exception e) {
                        Log.e("message", "!!!", e);
                    }
                }
            }

            // Failures are dropped, so no dialogs open for this broadcast.
            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    private String getCurrDay()
    {
        Calendar mCalendar= Calendar.getInstance();
        // Fixes the zone to GMT+8, so the slot does not follow the device's zone.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // A slot that ends at the next full hour takes that hour's date: 23:45 gives the next day.
        if (mCalendar.get(Calendar.MINUTE) > 30) {
            mCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so January becomes 1.
        int month = mCalendar.get(Calendar.MONTH)+1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        // round to the next half hour
        if (minute < 60 && minute > 30) {
            // Minutes 31 to 59 move to the next hour (already added above) at 0, so 14:45 becomes
            // 15:0. Minutes 0 to 30 become 30, so 14:10 and 14:30 both give 14:30.
            minute = 0;
        } else {
            minute = 30;
        }
        // only the month is zero-padded
        String mDate = String.valueOf(year) + (month < 10 ? "0" + month : month)
                + (day < 10 ? "" + day : day)+" "
                + (hour < 10 ? "" + hour : hour)+ ":"
                + (minute < 10 ? "" +minute: minute)
                ;

        return mDate;

    }
}
