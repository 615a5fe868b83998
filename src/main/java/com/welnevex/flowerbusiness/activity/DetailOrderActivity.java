/*
 * Shows one order's details: onCreate binds views, reads order_id from the launching intent, then
 * requests the order and its share message through Retrofit callbacks. When the order arrives, the
 * success callback fills the text fields and stores mOrder, both phone numbers and flower_id.
 * Click handlers read that shared state and show a toast while it is still unset. The progress
 * dialog is driven through the Handler's show and dismiss messages. The map panel, SMS and share
 * actions depend on mOrder, so they have nothing to work with until the order request succeeds.
 */
package com.welnevex.flowerbusiness.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.FinishSendDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.MyMessage;
import com.welnevex.flowerbusiness.object.Order;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetailOrderActivity extends Activity {

    @InjectView(R.id.detail_order_receive_address_txt)
    protected TextView addressReceiveTxt;
    @InjectView(R.id.detail_order_map)
    protected MapView mapView;
    @InjectView(R.id.detail_order_card_txt)
    protected TextView cardTxt;
    @InjectView(R.id.detail_order_flower_name_txt)
    protected TextView nameTxt;
    @InjectView(R.id.detail_order_booking_txt)
    protected TextView nameBookTxt;
    @InjectView(R.id.detail_order_bottom_time_txt)
    protected TextView timeOrderTxt;
    @InjectView(R.id.detail_order_send_time_txt)
    protected TextView sendTimeTxt;
    @InjectView(R.id.detail_order_bottom_layout)
    protected LinearLayout bottomLayout;
    @InjectView(R.id.detail_order_booking_mobile_txt)
    protected TextView mobileBookTxt;
    @InjectView(R.id.detail_order_flower_price_txt)
    protected TextView priceTxt;
    @InjectView(R.id.top_mid_txt)
    protected TextView themeTxt;
    @InjectView(R.id.detail_order_map_look_btn)
    protected Button mapLookBtn;
    @InjectView(R.id.detail_order_flower_img)
    protected ImageView flowerImg;
    @InjectView(R.id.detail_order_receive_mobile_txt)
    protected TextView mobileReceiveTxt;
    @InjectView(R.id.detail_order_flower_transport_txt)
    protected TextView transportTxt;
    @InjectView(R.id.detail_order_bottom_status_txt)
    protected TextView statusOrderTxt;
    @InjectView(R.id.detail_order_map_layout)
    protected FrameLayout mapLayout;
    @InjectView(R.id.detail_order_bottom_no_txt)
    protected TextView numOrderTxt;
    @InjectView(R.id.detail_order_sned_layout)
    protected LinearLayout sendLayout;
    @InjectView(R.id.detail_order_remark_txt)
    protected TextView remarkTxt;
    @InjectView(R.id.detail_order_receive_name_txt)
    protected TextView nameReceiveTxt;

    private TranslateAnimation showAction;
    private TranslateAnimation hideAction;
    /**
     * Read from the intent extra "order_id", defaulting to 0 when absent. It is sent with both
     * requests and handed to the finish-send dialog.
     */
    private int order_id;
    /**
     * Stays 0 until the order loads, so opening the flower detail earlier passes id 0.
     */
    private int flower_id = 0;
    /**
     * Empty until the order loads; callReceiver and callBookinger treat empty or null as not yet
     * available.
     */
    private String mobileReceive = "";
    private String mobileBooking = "";
    /**
     * Filled by getMessage and used as the SMS body and share text. It stays empty if that request
     * is still running or has failed.
     */
    private String word = "";
    private BaiduMap mBaiduMap;
    /**
     * Null until orderDetail succeeds; the SMS, share and map actions check it first.
     */
    private Order mOrder;
    /**
     * Created lazily in initWidget, which must run before the Handler processes its first show
     * message.
     */
    public MyProgressDialog dialog;
    /**
     * Network callbacks send PROGRESS_DIALOG_SHOW or PROGRESS_DIALOG_DISMISS here instead of touching
     * the dialog directly, and ORDER_DETAIL_MESSAGE fills the fields from a JSON string.
     */
    private Handler handler = new Handler() {
        // A Handler built without a Looper binds to the constructing thread, here the activity's
        // main thread, so these cases may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Data.PROGRESS_DIALOG_SHOW:
                    dialog.show();
                    break;
                case Data.PROGRESS_DIALOG_DISMISS:
                    dialog.dismiss();
                    break;

                case Data.ORDER_DETAIL_MESSAGE:
                    String result = (String) msg.obj;
                    // A null or empty result shows a toast and dismisses the dialog. A result of
                    // "0" skips both branches and changes nothing.
                    if (result != null && !"".equals(result)) {
                        if (!"0".equals(result)) {
                            try {
                                // The cast assumes the payload's top-level value is a JSON object.
                                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
                                // The flower name comes from the first element of the "flower"
                                // array.
                                nameTxt.setText(json.getJSONArray("flower").getJSONObject(0).getString("name"));
                                priceTxt.setText(json.getString("花价：" +
                                        "" +
                                        "flower_price"));
                                transportTxt.setText(json.getString("运费：" +
                                        "" +
                                        "delivery_price"));

                                // Both values are parsed as epoch milliseconds and formatted as
                                // "yyyy/MM/dd HH:mm:ss", a 19-character string with the space at
                                // index 10.
                                String timeFrom = formatTime(json.getString("delivery_from"));
                                String timeTo = formatTime(json.getString("delivery_to"));

                                // substring(0, 10) takes the date and substring(11) the time. The
                                // text reads "<from date> <from time>-<to time>", and the to-date
                                // is dropped.
                                sendTimeTxt.setText(new StringBuilder(timeFrom.substring(0, 10)).append(" ").append(timeFrom.substring(11))
                                        .append("-").append(timeTo.substring(11)));
                                nameReceiveTxt.setText(json.getString("consignee_name"));
                                mobileReceiveTxt.setText(json.getString("consignee_mobile"));
                                addressReceiveTxt.setText(json.getString("consignee_address"));
                                cardTxt.setText(json.getString("word"));
                                remarkTxt.setText(json.getString("comment"));
                                nameBookTxt.setText(json.getString("member_name"));
                                mobileBookTxt.setText(json.getString("member_mobile"));
                                numOrderTxt.setText("订单号：" + json.getString("order_number"));
                                timeOrderTxt.setText("订单时间：" + timeFrom.substring(0, 10));
                                statusOrderTxt.setText("订单状态：" + json.getString("status"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The dismiss goes through the queue rather than being called
                                // directly, so it runs after this message finishes.
                                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                            }
                        }
                    } else {
                        CommonDialog.showToast(DetailOrderActivity.this, "对不起，请求失败，请检查网络后再试");
                        handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.top_left_layout)
    public void onFinishActivity() {
        this.finish();
    }

    /**
     * 弹出完成配送对话框
     */
    @OnClick(R.id.detail_order_send_finish_btn)
    public void onFinishSendClicked() {
        Log.i("detail", "finish=1111");
        // The dialog receives the current order id and this activity's window.
        new FinishSendDialog(order_id)
                .create(this)
                .setToken(getWindow())
                .show();
    }

    /**
     * 发送短信
     */
    @OnClick(R.id.detail_order_send_dx_img)
    public void sendDX() {
        // This checks mOrder, not word, so the composer can open with an empty body if the message
        // request has not finished.
        if (mOrder != null) {
            // "smsto:" with no number opens the SMS composer with no recipient filled in.
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", word);
            startActivity(intent);
        } else {
            CommonDialog.showToast(this, "对不起，您还未获取准确数据");
        }
    }

    /**
     * 分享微信
     */
    @OnClick(R.id.detail_order_send_wx_img)
    public void sendWX() {
        if (mOrder != null) {
            // Only package presence is checked. loadApp targets an explicit component inside that
            // package.
            if (checkApkExist(this, "com.tencent.mm")) {
                loadApp("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", word);
            } else {
                CommonDialog.showToast(this, "微信未安装，请您先安装微信");
            }
        } else {
            CommonDialog.showToast(this, "获取数据不成功，请稍后重试");
        }
    }

    /**
     * 拨打电话
     */
    @OnClick(R.id.detail_order_receive_mobile_txt)
    public void callReceiver() {
        // The literal-first equals handles a null value without throwing, so null and empty both
        // reach the toast.
        if (!"".equals(mobileReceive) && mobileReceive != null) {
            CommonDialog.callSomeone(this, mobileReceive);
        } else {
            CommonDialog.showToast(this, "获取数据不成功，请稍后重试");
        }
    }

    /**
     * 拨打预订电话
     */
    @OnClick(R.id.detail_order_booking_mobile_txt)
    public void callBookinger() {
        if (!"".equals(mobileBooking) && mobileBooking != null) {
            CommonDialog.callSomeone(this, mobileBooking);
        } else {
            CommonDialog.showToast(this, "获取数据不成功，请稍后重试");
        }
    }

    @OnClick(R.id.detail_order_map_look_btn)
    public void onMapLook() {
        // The panel swaps in even when mOrder is null, which leaves a map with no marker.
        mapLookBtn.setVisibility(View.GONE);
        mapLayout.setVisibility(View.VISIBLE);
        if (mOrder != null) {
            // Merchant coordinates arrive as strings; a non-numeric value makes parseFloat throw
            // NumberFormatException.
            float latitude = Float.parseFloat(mOrder.getMerchant().getLat());
            float longitude = Float.parseFloat(mOrder.getMerchant().getLng());

            LatLng point = new LatLng(latitude, longitude);
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.map_shop);
            //    构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
            // The first argument is the maximum zoom and the second the minimum, so zoom stays
            // between 18 and 19 before the camera centres on the shop.
            mBaiduMap.setMaxAndMinZoomLevel(19f, 18f);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
    }

    @OnClick(R.id.detail_order_hide_map_txt)
    public void onHideMapLook() {
        // Hiding only swaps visibility, so markers and camera position remain for the next open.
        mapLayout.setVisibility(View.GONE);
        mapLookBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.detail_order_flower_layout)
    public void onDetailFlower() {
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailActivity.class);
        // Passes flower_id as the "id" extra; it is 0 until the order has loaded.
        intent.putExtra("id", flower_id);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_detailorder);
        SDKInitializer.initialize(getApplicationContext());
        // Injection needs the content view set so the ids resolve. initWidget then sets order_id
        // and creates the dialog before either request starts.
        ButterKnife.inject(this);
        initWidget();
        // Both requests run at the same time, so their callbacks can arrive in either order.
        getOrderDetail();
        getMessage();
    }

    /**
     * 初始化控件的资源
     */
    private void initWidget() {
        // Back and Search are swallowed, so the user cannot cancel the loading dialog. Only
        // PROGRESS_DIALOG_DISMISS on the handler dismisses it.
        if (dialog == null) {
            dialog = MyProgressDialog.createDialog(this);
            dialog.setMessage("数据正在加载中，请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the key, so Back and Search cannot close the dialog.
                if (keyCode == KeyEvent.KEYCODE_SEARCH ||
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        themeTxt.setText(R.string.order_detail);
        order_id = getIntent().getIntExtra("order_id", 0);
        // Initial state: the map panel is hidden behind its button, and the send and bottom areas
        // stay hidden until the order status is known.
        mapLookBtn.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        // Both animations slide the view from its place down by its own full height over 500 ms.
        showAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        showAction.setDuration(500);
        hideAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        hideAction.setDuration(500);

        // The zoom buttons are hidden, and the normal map type is set on the BaiduMap that
        // onMapLook uses.
        mapView.showZoomControls(false);
        //百度地图初始化
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    private void getMessage() {
        // Retrofit's Android callbacks run on the main thread. On failure the trace is printed and
        // word keeps its previous value.
        API.Config.GetService().getMessage(order_id, new Callback<MyMessage>() {
            @Override
            public void success(MyMessage myMessage, Response response) {
                word = myMessage.getMessage();
                Log.i("word", "word=" + word);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 获取数据并配置数据
     */
    private void getOrderDetail() {

        // The show request is queued, so the dialog appears once onCreate has returned.
        handler.sendEmptyMessage(Data.PROGRESS_DIALOG_SHOW);
        API.Config.GetService().orderDetail(order_id, new Callback<Order>() {
            @Override
            public void success(Order order, Response response) {
                mOrder = order;
                // The dismiss is queued first; the fields below are filled in this same callback
                // before it runs.
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                nameTxt.setText(order.getFlower().getName());
                priceTxt.setText("花价：￥" + order.getFlower_price());
                transportTxt.setText("运费：￥" + order.getDelivery_price());
                sendTimeTxt.setText(order.getDeliveryRange(true));
                nameReceiveTxt.setText(order.getConsignee_name());
                mobileReceiveTxt.setText(order.getConsignee_mobile());
                mobileReceive = order.getConsignee_mobile();
                addressReceiveTxt.setText(order.getConsignee_address());
                cardTxt.setText(order.getWord());
                remarkTxt.setText(order.getComment());
                nameBookTxt.setText(order.getMember_name());
                mobileBookTxt.setText(order.getMember_mobile());

                mobileBooking = order.getMember_mobile();
                numOrderTxt.setText("订单号：" + order.getOrder_number());
                String time = order.getCreated_at();
                // created_at is cut to its first 10 characters when longer, then dashes become
                // slashes. For example, "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd".
                if (time.length() > 10) {
                    time = time.substring(0, 10);
                }
                time = time.replace("-", "/");
                timeOrderTxt.setText("订单时间：" + time);
                statusOrderTxt.setText("订单状态：" + order.getStatus());
                String status = order.getStatus();
                // The send and bottom action areas appear only for the awaiting-delivery status
                // literal and are hidden for every other status.
                if ("待配送".equals(status)) {
                    sendLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    sendLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
                flower_id = order.getFlower_id();
                try {
                    // flower_id + "" turns the int into the string that the cover URL builder
                    // takes.
                    ImageLoader.getInstance().displayImage(API.URL.flowerCover(flower_id + ""),
                            flowerImg, Data.getImageOptions());
                } catch (OutOfMemoryError e) {
                    Log.i("picerror", "detail=" + e);
                    Bitmap bitmap = ((BitmapDrawable) flowerImg.getDrawable()).getBitmap();
                    bitmap.recycle();
                    ImageLoader.getInstance().displayImage(API.URL.flowerCover(flower_id + ""),
                            flowerImg, Data.getImageOptions());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure leaves mOrder null, so the guarded actions keep showing their toasts.
                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                CommonDialog.showToast(DetailOrderActivity.this, "获取数据不成功，请稍后重试");
                error.printStackTrace();
            }
        });
    }

    /**
     * The input must be a decimal count of milliseconds, or parseLong throws
     * NumberFormatException. The output uses the device's default time zone.
     */
    private String formatTime(String beginDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(new Date(Long.parseLong(beginDate)));
    }

    public void loadApp(String packname, String talkActivity, String word) {

        Intent intent = new Intent();
        ComponentName component = new ComponentName(packname, talkActivity);
        intent.setComponent(component);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, word);
        startActivity(intent);
    }

    /**
     * 检查某ApkPackage存在否
     *
     * @param context
     * @param ApkPackage
     * @return true / false
     */
    public boolean checkApkExist(Context context, String ApkPackage) {
        boolean flag = false;
        if (ApkPackage == null || "".equals(ApkPackage)) {
            return false;
        } else {
            try {
                context.getPackageManager().getApplicationInfo(ApkPackage,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                flag = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return flag;
        }
    }

    public void onResume() {
        super.onResume();
        // The analytics session resume here is paired with the pause in onPause.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity's window. mapView.onDestroy
        // then releases the map.
        if (dialog != null) {
            dialog.dismiss();
        }
        mapView.onDestroy();
    }
}
