/*
 * Shows a merchant home dashboard (shop name, address, rating, certification badge, cover image,
 * order counts and the pending settlement amount) and routes taps on its tiles to other screens.
 * Data arrives as EventBus events: onStart registers for sticky events and calls
 * getMessageHomeCount, whose Retrofit callback posts a sticky HomeCount that onEvent(HomeCount)
 * writes into the counters. A Merchant event fills the shop fields and records mId. pickImage
 * links a pick, crop and compress chain whose final File goes to uploadPhoto, which on success
 * clears the cached cover and reloads it with mId.
 */
package com.welnevex.flowerbusiness.framgent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welnevex.core.App;
import com.welnevex.core.BaseFragment;
import com.welnevex.core.ImageCompress;
import com.welnevex.core.ImageCrop;
import com.welnevex.core.ImagePicker;
import com.welnevex.core.LastCallback;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.Data.Data;
import com.welnevex.flowerbusiness.activity.AllProductActivity;
import com.welnevex.flowerbusiness.activity.AppraiseMessageActivity;
import com.welnevex.flowerbusiness.activity.FinanceManageActivity;
import com.welnevex.flowerbusiness.activity.NewOrderManageActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.activity.ReceiveOrderActivity;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.dialog.MyProgressDialog;
import com.welnevex.flowerbusiness.object.HomeCount;
import com.welnevex.flowerbusiness.object.Merchant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class MainFragment extends BaseFragment {
    @InjectView(R.id.main_score_rating_bar)
    protected RatingBar shopStarTxt;
    @InjectView(R.id.main_send_order_value_txt)
    protected TextView sendOrderTxt;
    @InjectView(R.id.main_add_v_txt)
    protected TextView addVTxt;
    @InjectView(R.id.main_shop_img)
    protected ImageView shopImg;
    @InjectView(R.id.main_refund_order_layout)
    protected LinearLayout refundOrderLayout;
    @InjectView(R.id.main_wait_order_value_txt)
    protected TextView waitOrderTxt;
    @InjectView(R.id.main_refund_order_value_txt)
    protected TextView refundOrderTxt;
    @InjectView(R.id.main_wait_money_value_txt)
    protected TextView waitMoneyTxt;
    @InjectView(R.id.main_send_order_layout)
    protected LinearLayout sendOrderLayout;
    @InjectView(R.id.main_wait_money_layout)
    protected LinearLayout waitMoneyLayout;
    @InjectView(R.id.main_shop_name_txt)
    protected TextView shopNameTxt;
    @InjectView(R.id.main_address_txt)
    protected TextView addressTxt;
    @InjectView(R.id.main_wait_order_layout)
    protected LinearLayout waitOrderLayout;
    /**
     * Holds the merchant id from the latest Merchant event and stays 0 until one arrives. setImage
     * and the upload refresh both build the cover URL from it.
     */
    private int mId = 0;
    /**
     * Created once by initWidget. The handler below and onDestroy use it, so it must exist before
     * a PROGRESS message is handled.
     */
    public MyProgressDialog dialog;
    /**
     * Message codes: PROGRESS_DIALOG_SHOW shows the progress dialog and PROGRESS_DIALOG_DISMISS
     * dismisses it. HOME_ORDER_COUNT carries a result code string in obj: a null, empty or "0"
     * code shows a network-failure toast and closes the dialog if it is open. Any other code is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Data.PROGRESS_DIALOG_SHOW: {
                    dialog.show();
                    break;
                }
                case Data.PROGRESS_DIALOG_DISMISS: {
                    dialog.dismiss();
                    break;
                }
                case Data.HOME_ORDER_COUNT:
                    String code = (String) msg.obj;
                    if (code != null && !"".equals(code)) {
                        if ("0".equals(code)) {
                            CommonDialog.showToast(getActivity(),
                                    "对不起，请求失败，请检查网络后再试");
                            if (dialog.isShowing()) {
                                // Dismissal is queued as another message rather than done here, so
                                // it runs after this message has been handled.
                                handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                            }
                        }
                    } else {
                        CommonDialog.showToast(getActivity(),
                                "对不起，请求失败，请检查网络后再试");
                        if (dialog.isShowing()) {
                            handler.sendEmptyMessage(Data.PROGRESS_DIALOG_DISMISS);
                        }
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.main_shop_img)
    public void pickImage() {
        // Each stage hands its output to the one set with next(): picker to crop, crop to
        // compress, and compress to the callback that receives the final File. The chain is fully
        // linked before show(true) opens the picker.
        ImagePicker imagePicker = new ImagePicker(this);
        ImageCrop imageCrop = new ImageCrop();
        imagePicker.next(imageCrop);
        ImageCompress imageCompress = new ImageCompress();
        imageCrop.next(imageCompress);

        imageCompress.next(new LastCallback<File>() {
            @Override
            public void onResponse(File file) {
                Log.i("file", "filePath=4545  " + file.getPath() + "  " + file.getAbsolutePath());
                uploadPhoto(file);
            }
        });

        imagePicker.show(true);
    }

    /**
     * EventBus calls this for each Merchant posted while the fragment is registered, and at
     * registerSticky for the last sticky one. A null merchant leaves every field unchanged.
     */
    public void onEvent(Merchant merchant) {
        if (merchant != null) {
            mId = merchant.getId();
            shopNameTxt.setText(merchant.getName());
            // Only the string "1" selects the certified badge drawable. Any other value, including
            // null, gets the plain one.
            if ("1".equals(merchant.getIs_certification())) {
                addVTxt.setBackgroundResource(R.drawable.index_add_v_ch);
            } else {
                addVTxt.setBackgroundResource(R.drawable.index_add_v);
            }
            // star_level is a numeric string, for example "4.5" sets a 4.5 rating.
            // Float.parseFloat throws NumberFormatException for text that is not a number.
            shopStarTxt.setRating(Float.parseFloat(merchant.getStar_level()));
            addressTxt.setText(merchant.getAddress());
            // mId is recorded first, so the cover loaded here and any later upload refresh both
            // use this merchant's id.
            setImage(mId);
        }
    }

    @OnClick(R.id.main_wait_order_layout)
    public void onWaitOrder() {
        jumpToNewByType("待配送", "0");
    }

    @OnClick(R.id.main_send_order_layout)
    public void OnFinishOrder() {
        jumpToNewByType("已配送", "0");
    }

    /**
     * Opens NewOrderManageActivity with the tab label in the "type" extra and a "flag" extra. The
     * tiles here pass "1" only for the refund list and "0" for the others.
     */
    public void jumpToNewByType(String type, String flag) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewOrderManageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    @OnClick(R.id.main_refund_order_layout)
    public void OnRefundOrder() {
        jumpToNewByType("退款中", "1");
    }

    @OnClick(R.id.main_wait_money_layout)
    public void OnWaitMoney() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FinanceManageActivity.class);
        // Passes the settlement amount exactly as shown, for example "0.50", so the next screen
        // gets what onEvent(HomeCount) last formatted. Before any HomeCount arrives, it is
        // whatever text the view holds.
        intent.putExtra("money", waitMoneyTxt.getText().toString().trim());
        startActivity(intent);
    }

    @OnClick(R.id.main_receive_setting_layout)
    public void OnReceiveSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ReceiveOrderActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.main_order_analysis_layout)
    public void OnOrderAnalysis() {
        // This tile only shows a toast and opens no screen.
        CommonDialog.showToast(getActivity(), "对不起，该功能正在开发中，敬请期待");
    }

    @OnClick(R.id.main_finance_manager_layout)
    public void OnFinanceManager() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FinanceManageActivity.class);
        intent.putExtra("money", waitMoneyTxt.getText().toString().trim());
        startActivity(intent);
    }

    @OnClick(R.id.main_order_manager_layout)
    public void OnOrderManager() {
        jumpToNewByType("全部", "0");
    }

    @OnClick(R.id.main_all_product_layout)
    public void OnAllProduct() {
        redirectTo(AllProductActivity.class);
    }

    @OnClick(R.id.main_appraise_message_layout)
    public void OnAppraiseMessage() {
        redirectTo(AppraiseMessageActivity.class);
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before the request means the HomeCount it posts reaches this fragment.
        // registerSticky also replays the last sticky Merchant and HomeCount at once, so cached
        // values show before the fresh count returns.
        EventBus.getDefault().registerSticky(this);
        getMessageHomeCount();
    }

    @Override
    public void onStop() {
        // While stopped the fragment gets no events; the next onStart's registerSticky replays the
        // latest sticky ones.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs before onStart, so ButterKnife.inject has filled the fields before
        // either onEvent method can write to them.
        View view = inflater.inflate(R.layout.framgent_main, null, false);
        ButterKnife.inject(this, view);
        initWidget();
        return view;
    }

    /**
     * Sets the three counters as given and the settlement amount formatted to two decimals.
     */
    public void onEvent(HomeCount homeCount) {
        waitOrderTxt.setText(homeCount.get待配送());
        sendOrderTxt.setText(homeCount.get已配送());
        refundOrderTxt.setText(homeCount.get退款中());
        // For example "12.5" formats as "12.50", and "0.5" as ".50", which the step below turns
        // into "0.50".
        DecimalFormat format = new DecimalFormat(".00");
        String waitMoney = format.format(Float.parseFloat(homeCount.get待结算()));
        // the ".00" pattern drops the leading zero for amounts below 1
        if (waitMoney.startsWith(".")) {
            waitMoney = "0" + waitMoney;
        }
        waitMoneyTxt.setText(waitMoney);
    }

    private void setImage(int id) {
        // Cancelling any pending load into shopImg first keeps an older request from finishing
        // after this one and showing a stale cover.
        ImageLoader.getInstance().cancelDisplayTask(shopImg);
        ImageLoader.getInstance().displayImage(
                API.URL.merchantCover(id),
                shopImg,
                Data.getHeadImageOptions());
    }

    private void initWidget() {
        // The dialog outlives view re-creation: it is built only on the first onCreateView, while
        // the settings below are reapplied each time.
        if (dialog == null) {
            dialog = MyProgressDialog.createDialog(getActivity());
            dialog.setMessage("数据正在加载中，请稍候...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes back and search presses so they cannot close the loading
                // dialog. Other keys fall through.
                if ((keyCode == KeyEvent.KEYCODE_SEARCH)
                        || (keyCode == KeyEvent.KEYCODE_BACK)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void uploadPhoto(File file) {
        // The file is sent as image/png. A true result clears the cached image at the cover URL so
        // setImage fetches the new one; false or a transport failure only shows a toast.
        API.Config.GetService().uploadFilePhoto(new TypedFile("image/png", file),
                new Callback<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean, Response response) {
                        Log.i("home", "img=" + aBoolean);
                        if (aBoolean) {
                            App.ClearImageCache(API.URL.merchantCover(
                                    mId));
                            setImage(mId);
                        } else {
                            CommonDialog.showToast(getContext(), "头像上传失败，请稍后再试");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        CommonDialog.showToast(getActivity(), "照片上传失败，请您重试");
                        Log.i("error", "error=" + error);
                    }
                }
        );
    }


    /**
     * Static, so no fragment instance is needed. The result reaches subscribers only through the
     * sticky HomeCount event, and a failure posts nothing, leaving the last counts on screen.
     */
    public static void getMessageHomeCount() {
        API.Config.GetService().homeCount(new Callback<HomeCount>() {

            @Override
            public void success(HomeCount homeCount, Response response) {
                EventBus.getDefault().postSticky(homeCount);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause to time this screen under the "MainScreen" page name.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the fragment. dialog is null if
        // onCreateView never ran.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
