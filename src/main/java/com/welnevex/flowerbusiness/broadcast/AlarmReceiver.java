/*
 * On each broadcast, asks the server for orders with status "待配送" for the current day and shows a
 * notification with the count when the server's total is above zero. The request runs
 * asynchronously through a Retrofit callback, so onReceive returns before any answer arrives. A
 * failed request is dropped without a log or a notice.
 */
package com.welnevex.flowerbusiness.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welnevex.core.App;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.object.OrderList;
import com.welnevex.flowerbusiness.service.NotificationObj;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("text", "date=" +"1212121211");
        getOrderMsg();
    }

    /**
     * The callback builds the notification from App.GetInstance(), because the broadcast's context
     * is not passed into this method.
     */
    private  void getOrderMsg()
    {
        API.Config.GetService().getNumWaitOrder("待配送", getCurrDay(), new Callback<OrderList>() {
            @Override
            public void success(OrderList orderList, Response response) {
                Log.i("text", orderList.getData().size()+"   "+orderList.getTotal());
                // Only getTotal() decides here; the list size logged above is not used, and a
                // total of 0 shows nothing.
                if(orderList.getTotal()>0)
                {
                   String content = "今天您有"+orderList.getTotal()+"个订单等待配送";
                    NotificationObj.showNoticeOrder(App.GetInstance(), content);
                }
            }


            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });


    }

    /**
     * Uses the device's default time zone and gives eight digits with the month and day
     * zero-padded, so the fifth day of March yields the year followed by "0305".
     */
    private String getCurrDay()
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Log.i("text", "date=" +sdf.format(date));
        return sdf.format(date);
    }

}
