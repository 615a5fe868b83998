/*
 * Application subclass that publishes itself as a static instance, turns push messages into
 * notifications or a new-order dialog, and runs two alarm schedules. onEvent switches on the push
 * type: two types post notifications through NotificationObj, one casts the payload to an Order,
 * and one fetches the order by id through the API before showing it. onCreate records the
 * instance, registers a daily repeating broadcast to AlarmReceiver and starts a background thread
 * that compares the current hour and minute against a start and end time. Inside that window the
 * thread registers a two-minute repeating broadcast to OrderFinishReceiver and cancels it outside;
 * closeAlarm ends both alarms and the thread.
 */
package com.welnevex.flowerbusiness.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.welnevex.core.App;
import com.welnevex.core.FloatActivity;
import com.welnevex.core.PushReceiver;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.broadcast.AlarmReceiver;
import com.welnevex.flowerbusiness.broadcast.OrderFinishReceiver;
import com.welnevex.flowerbusiness.dialog.NewOrderDialog;
import com.welnevex.flowerbusiness.object.Order;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MerchantApp extends App {

    /**
     * Set in onCreate; GetInstance and GetMerchantApp return null if called before that.
     */
    private static MerchantApp mInstance = null;

    /**
     * Returns the same object as GetMerchantApp, typed as the base App.
     */
    public static App GetInstance() {
        return GetMerchantApp();
    }

    public static MerchantApp GetMerchantApp() {
        return mInstance;
    }

    public void onEvent(PushReceiver.MessageArrived message) {
        // A push that cannot be cast is ignored; types matching no case fall through the switch
        // with no action.
        final App.Push push = message.castTo(App.Push.class);
        if (push == null)
            return;
        Log.i("PUSH Message", push.type + ":" + push.data);
        switch (push.type) {
            case "NewFlower":
                Log.i("PUSH Message", "11111flower:" + push.type);
                NotificationObj.showNoticeFlower(App.GetInstance(), push.data);
                break;
            case "Inform":
                Log.i("PUSH Message", "11111inform:" + push.type);
                NotificationObj.showNotice(App.GetInstance(), push.data);
                break;
            case "NewOrderDetail":
                // NewOrderDetail carries the whole order in its payload, while NewOrder carries
                // only an id and needs a network fetch.
                showNewOrder(push.castTo(Order.class));
                Log.i("PUSH Message", "11111:" + push.data);
                break;
            case "NewOrder":
                // 获取订单详情
                API.Config.GetService().orderDetail(push.getId(), new Callback<Order>() {
                    @Override
                    public void success(Order order, Response response) {
                        // Runs in the Retrofit callback, so the dialog appears only after the
                        // detail request succeeds; on failure the error is only logged.
                        showNewOrder(order);
                        Log.i("PUSH Message", 222222 + push.type + ":" + push.data);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("API", "", error);
                    }
                });
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public static void showNewOrder(Order order) {
        // A null order, e.g. from a failed cast, is dropped; exceptions from showing the dialog
        // are printed, not rethrown.
        if (order != null)
            try {
                FloatActivity.Show(App.GetInstance(), NewOrderDialog.class, order);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /*--------------------------------------------以下所有内容为闹钟功能---------------------------------------------------------*/

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the alarm setup below, so GetMerchantApp is non-null for anything it
        // triggers.
        mInstance = this;

        // The daily alarm is registered first, then the thread that watches the time window
        // starts.
        setAlarm();
        setAlarmSwitch();
    }

    private PendingIntent sender;
    /**
     * volatile so the polling thread sees the false written by closeAlarm and leaves its loop.
     */
    private volatile boolean threadStatus = true;
    private boolean alarmStatus = false;
    /**
     * Window bounds 7:50 to 21:20, turned into comparable millis by strToTime in setAlarmSwitch.
     */
    private int startTimeHour = 7;
    private int startTimeMin = 50;
    private int endTimehour = 21;
    private int endTimeMin = 20;
    /**
     * All three come from strToTime, so they share one base day and differ only by hour and
     * minute.
     */
    long startTime;
    long endTime;
    long nowTime;

    private void setAlarm() {

        Intent intent = new Intent(App.GetInstance(), AlarmReceiver.class);
        // With request code 0 and flags 0, an equal Intent yields the same PendingIntent, which
        // closeAlarm later cancels through sender.
        sender = PendingIntent.getBroadcast(App.GetInstance(), 0, intent, 0);

        long firstime = SystemClock.elapsedRealtime(); // 开机之后到现在的运行时间(包括睡眠时间)
        long systemTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // 时区设为GMT+8
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar fields are recomputed in GMT+8, so the target is 18:40:00.000 of today's date
        // in that zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.MINUTE, 40);
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 选择的定时时间
        long selectTime = calendar.getTimeInMillis();
        // 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
        if (systemTime > selectTime) {
            // Example: at 19:00 GMT+8 the target moves to 18:40 tomorrow, 23 h 40 min ahead.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectTime = calendar.getTimeInMillis();
        }
        // 计算现在时间到设定时间的时间差
        long time = selectTime - systemTime;
        // ELAPSED_REALTIME counts from boot, so the wall-clock gap is added to elapsedRealtime; a
        // 30-minute gap fires 1,800,000 ms from now.
        firstime += time;
        // 进行闹铃注册
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Repeats every 86,400,000 ms (24 h) of elapsed time, not at a fixed wall-clock hour.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 1000 * 60 * 60 * 24, sender);

    }

    // 关闭闹钟
    public void closeAlarm() {
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.cancel(sender);
        // The loop exits on its next check of threadStatus; alarmFinish then cancels the
        // two-minute alarm.
        threadStatus = false;
        alarmFinish();
    }

    // 开启定时的线程
    public void setAlarmSwitch() {
        try {
            // If parsing fails the bounds keep their previous values, 0 on first run.
            startTime = strToTime(startTimeHour, startTimeMin);
            endTime = strToTime(endTimehour, endTimeMin);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        Log.i("indexTime", "indexTime=" + startTime + "  " + endTime);
        new Thread(new Runnable() {

            public void run() {
                // Each pass reads the current GMT+8 hour and minute and converts them the same way
                // as the bounds.
                while (threadStatus) {
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    final int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                    final int minute = mCalendar.get(Calendar.MINUTE);
                    try {
                        nowTime = strToTime(hour, minute);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    // Both ends are inclusive, so 7:50 and 21:20 count as inside; alarmStatus
                    // keeps start and finish from repeating on every pass.
                    if (nowTime >= startTime && nowTime <= endTime) {
                        if (!alarmStatus)
                            alarmStart();
                    } else {
                        if (alarmStatus)
                            alarmFinish();
                    }
                }
            }
        }).start();

    }

    /**
     * 字符串时间转成long
     *
     * @param hour 小时
     * @param min  分钟
     * @return long时间
     * @throws ParseException 时间解析失败
     */
    private long strToTime(int hour, int min) throws ParseException {
        // Parsing only HH:mm gives a Date on the formatter's default day in the device zone, so
        // values differ only by time of day; "7:5" still parses as 7:05, and 7:50 lies 28,200,000
        // ms after that day's midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = sdf.parse(hour + ":" + min);
        return date.getTime();
    }

    private PendingIntent mPendIntent;

    /**
     * 开始计时
     */
    private void alarmStart() {
        // Set before registering so the next loop pass does not start the alarm again.
        alarmStatus = true;

        Intent intent = new Intent(App.GetInstance(), OrderFinishReceiver.class);
        mPendIntent = PendingIntent.getBroadcast(App.GetInstance(), 0, intent, 0);

        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Trigger time 0 on the elapsed clock is already past, so the first broadcast fires at
        // once, then every 120,000 ms (2 min).
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, 1000 * 60 * 2, mPendIntent);

    }

    private void alarmFinish() {

        alarmStatus = false;
        Log.i("indexTime", "end");
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancels the two-minute alarm registered through mPendIntent in alarmStart.
        manager.cancel(mPendIntent);

    }

}
