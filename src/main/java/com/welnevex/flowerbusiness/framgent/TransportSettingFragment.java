/*
 * Lets a merchant set delivery fees for five distance bands (0-5, 5-10, 10-15, 15-20 and 20-50
 * km), each with a checkbox, a fee field, a fee row and a placeholder label. onCreateView binds
 * the views, wires the keyboard action on each fee field, and loads the stored bands from the
 * freight service, ticking the matching boxes and filling in their prices. Each box's check
 * handler then shows or hides that band's fee row. Saving, from the save button or the keyboard
 * action, first runs checkIsNull and only then save, which turns the ticked bands into Freight
 * objects and posts them as JSON. A sticky Merchant event received while the fragment is started
 * stores the merchant's coordinates in lat and lng.
 */
package com.welnevex.flowerbusiness.framgent;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnevex.core.App;
import com.welnevex.core.BaseFragment;
import com.welnevex.flowerbusiness.Data.API;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.object.Freight;
import com.welnevex.flowerbusiness.object.Merchant;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransportSettingFragment extends BaseFragment {

    @InjectView(R.id.transport_setting_web)
    protected WebView webview;
    /**
     * There is one checkbox per band. The colours map as blue 0-5, purple 5-10, orange 10-15,
     * green 15-20 and red 20-50 km, matching the from/to values that save writes and getFreight
     * reads.
     */
    @InjectView(R.id.transport_setting_blue_chb)
    protected CheckBox blueChb;
    @InjectView(R.id.transport_setting_purple_chb)
    protected CheckBox purpleChb;
    @InjectView(R.id.transport_setting_orange_chb)
    protected CheckBox orangeChb;
    @InjectView(R.id.transport_setting_green_chb)
    protected CheckBox greenChb;
    @InjectView(R.id.transport_setting_red_chb)
    protected CheckBox redChb;
    /**
     * These are band labels; the check handlers recolour them to show whether the band is on.
     */
    @InjectView(R.id.transport_setting_blue_txt)
    protected TextView blueTxt;
    @InjectView(R.id.transport_setting_purple_txt)
    protected TextView purpleTxt;
    @InjectView(R.id.transport_setting_orange_txt)
    protected TextView orangeTxt;
    @InjectView(R.id.transport_setting_green_txt)
    protected TextView greenTxt;
    @InjectView(R.id.transport_setting_red_txt)
    protected TextView redTxt;
    /**
     * These are fee inputs. checkIsNull reads them as whole numbers with Integer.parseInt, and
     * save reads them with Float.parseFloat.
     */
    @InjectView(R.id.transport_setting_blue_edt)
    protected EditText blueEdt;
    @InjectView(R.id.transport_setting_purple_edt)
    protected EditText purpleEdt;
    @InjectView(R.id.transport_setting_orange_edt)
    protected EditText orangeEdt;
    @InjectView(R.id.transport_setting_green_edt)
    protected EditText greenEdt;
    @InjectView(R.id.transport_setting_red_edt)
    protected EditText redEdt;
    /**
     * Each layout is a fee row, visible only while its band's box is ticked.
     */
    @InjectView(R.id.transport_setting_blue_layout)
    protected LinearLayout blueLayout;
    @InjectView(R.id.transport_setting_purple_layout)
    protected LinearLayout purpleLayout;
    @InjectView(R.id.transport_setting_orange_layout)
    protected LinearLayout orangeLayout;
    @InjectView(R.id.transport_setting_green_layout)
    protected LinearLayout greenLayout;
    @InjectView(R.id.transport_setting_red_layout)
    protected LinearLayout redLayout;
    /**
     * Each label is shown in place of the fee row while the band's box is unticked.
     */
    @InjectView(R.id.transport_setting_blue_send_txt)
    protected TextView blueSendTxt;
    @InjectView(R.id.transport_setting_purple_send_txt)
    protected TextView purpleSendTxt;
    @InjectView(R.id.transport_setting_orange_send_txt)
    protected TextView orangeSendTxt;
    @InjectView(R.id.transport_setting_green_send_txt)
    protected TextView greenSendTxt;
    @InjectView(R.id.transport_setting_red_send_txt)
    protected TextView redSendTxt;

    public TransportSettingFragment() {
    }

    /**
     * These start empty and are overwritten each time onEvent receives a Merchant.
     */
    private String lat="";
    private String lng="";

    /**
     * Reads the box's state rather than taking it as a parameter. Ticking fills an empty fee field
     * with "0", so a freshly enabled band passes the empty check in checkIsNull. For example,
     * ticking with an empty field gives "0", while ticking with "8" keeps 8. Unticking only hides
     * the row; the typed fee stays and reappears if the box is ticked again.
     */
    @OnCheckedChanged(R.id.transport_setting_blue_chb)
    public void onCheckedChangedBlue() {
        if (blueChb.isChecked()) {
            blueTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
            blueLayout.setVisibility(View.VISIBLE);
            blueSendTxt.setVisibility(View.GONE);
            if("".equals(blueEdt.getText().toString().trim()))
            blueEdt.setText("0");
        } else {
            blueTxt.setTextColor(getResources().getColor(R.color.edit_hint));
            blueLayout.setVisibility(View.GONE);
            blueSendTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same show/hide and default-to-"0" rule as the blue handler, for the 5-10 km band.
     */
    @OnCheckedChanged(R.id.transport_setting_purple_chb)
    public void onCheckedChangedPurple() {
        if (purpleChb.isChecked()) {
            purpleTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
            purpleLayout.setVisibility(View.VISIBLE);
            purpleSendTxt.setVisibility(View.GONE);
            if("".equals(purpleEdt.getText().toString().trim()))
                purpleEdt.setText("0");
        } else {
            purpleTxt.setTextColor(getResources().getColor(R.color.edit_hint));
            purpleLayout.setVisibility(View.GONE);
            purpleSendTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the 10-15 km band.
     */
    @OnCheckedChanged(R.id.transport_setting_orange_chb)
    public void onCheckedChangedOrange() {
        if (orangeChb.isChecked()) {
            orangeTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
            orangeLayout.setVisibility(View.VISIBLE);
            orangeSendTxt.setVisibility(View.GONE);
            if("".equals(orangeEdt.getText().toString().trim()))
                orangeEdt.setText("0");
        } else {
            orangeTxt.setTextColor(getResources().getColor(R.color.edit_hint));
            orangeLayout.setVisibility(View.GONE);
            orangeSendTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the 15-20 km band.
     */
    @OnCheckedChanged(R.id.transport_setting_green_chb)
    public void onCheckedChangedGreen() {
        if (greenChb.isChecked()) {
            greenTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
            greenLayout.setVisibility(View.VISIBLE);
            greenSendTxt.setVisibility(View.GONE);
            if("".equals(greenEdt.getText().toString().trim()))
                greenEdt.setText("0");
        } else {
            greenTxt.setTextColor(getResources().getColor(R.color.edit_hint));
            greenLayout.setVisibility(View.GONE);
            greenSendTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the 20-50 km band.
     */
    @OnCheckedChanged(R.id.transport_setting_red_chb)
    public void onCheckedChangedRed() {
        if (redChb.isChecked()) {
            redTxt.setTextColor(getResources().getColor(R.color.edit_value_color));
            redLayout.setVisibility(View.VISIBLE);
            redSendTxt.setVisibility(View.GONE);
            if("".equals(redEdt.getText().toString().trim()))
            redEdt.setText("0");
        } else {
            redTxt.setTextColor(getResources().getColor(R.color.edit_hint));
            redLayout.setVisibility(View.GONE);
            redSendTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is sent when any ticked band fails validation.
     */
    @OnClick(R.id.transport_setting_save_btn)
    public void saveFreightSetting() {
        if (checkIsNull()) {
            save();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky delivers the most recent sticky Merchant right away, so lat and lng are
        // set even if the event was posted before this fragment started.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with the registration in onStart, so no events reach a stopped
        // fragment and each restart registers again cleanly.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by the name onEvent and its Merchant parameter type, so renaming
     * it stops delivery.
     */
    public void onEvent(Merchant m) {
        lat = m.getLat();
        lng = m.getLng();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.framgent_transport_setting, null, false);
        // This must run before initWidget, setListener and getFreight, because all three
        // dereference injected fields.
        ButterKnife.inject(this, v);
        initWidget();
        setListener();

        // The request is asynchronous; the boxes and fee fields are filled later, inside the
        // callback.
        getFreight();

        return v;
    }

    private void setListener() {
        initListener(blueEdt);
        initListener(purpleEdt);
        initListener(orangeEdt);
        initListener(greenEdt);
        initListener(redEdt);
    }

    private void initWidget() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A clicked link is handed to loadUrl, which loads it into this same WebView.
                loadUrl(view, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress updates get only the default handling.
                super.onProgressChanged(view, newProgress);

            }
        });
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    private void getFreight() {

        // On a failure callback a retry toast is shown and the stack trace is printed; nothing on
        // screen is changed.
        API.Config.GetService().freight(new Callback<List<Freight>>() {
            @Override
            public void success(List<Freight> freights, Response response) {

                // Each entry is matched to a band by its from value, and entries with any other
                // from value are skipped. The price is cast to int, which truncates: 12.9 shows as
                // "12". setChecked(true) fires the band's check handler when the state changes,
                // and that handler may write "0"; the setText that follows then replaces it with
                // the stored price. Bands missing from the list keep their current state.
                for (int i = 0; i < freights.size(); i++) {

                    if (freights.get(i).getFrom() == 0) {
                        blueChb.setChecked(true);
                        blueEdt.setText(((int) freights.get(i).getPrice()) + "");
                    } else if (5 == freights.get(i).getFrom()) {
                        purpleChb.setChecked(true);
                        purpleEdt.setText(((int) freights.get(i).getPrice()) + "");
                    } else if (10 == freights.get(i).getFrom()) {
                        orangeChb.setChecked(true);
                        orangeEdt.setText(((int) freights.get(i).getPrice()) + "");
                    } else if (15 == freights.get(i).getFrom()) {
                        greenChb.setChecked(true);
                        greenEdt.setText(((int) freights.get(i).getPrice()) + "");
                    } else if (20 == freights.get(i).getFrom()) {
                        redChb.setChecked(true);
                        redEdt.setText(((int) freights.get(i).getPrice()) + "");
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                CommonDialog.showToast(getActivity(), "获取数据不成功，请稍后重试");
                error.printStackTrace();
            }
        });
    }

    private void saveFreight(List<Freight> freights) {
        // The whole list is serialised with App.toJSON and sent as one argument. A success or
        // failure toast reports the outcome.
        API.Config.GetService().saveFreight(App.toJSON(freights), new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean, Response response) {
                CommonDialog.showToast(getActivity(), "运费设置成功");
            }

            @Override
            public void failure(RetrofitError error) {
                CommonDialog.showToast(getActivity(), "运费设置失败，请稍后重试");
                error.printStackTrace();
            }
        });
    }

    /**
     * Attaches the same handler to a fee field. Pressing the keyboard's action key closes the
     * keyboard and then attempts a save.
     */
    private void initListener(EditText e) {
        e.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // toggleSoftInput flips the keyboard's visibility. It is used here to close
                    // the keyboard that is open while the user is typing in the field.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // This is the same validate-then-save path as the save button.
                if (checkIsNull()) {
                    save();
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Builds entries only for ticked bands, in order from blue to red; unticked bands are left
     * out, and with no box ticked an empty list is sent. For example, blue "5" and red "20" give
     * [{from 0, to 5, price 5.0}, {from 20, to 50, price 20.0}]. It relies on checkIsNull having
     * run first, so each ticked field holds a number.
     */
    private void save() {

        List<Freight> freights = new ArrayList<Freight>();
        Freight f = new Freight();
        if (blueChb.isChecked()) {
            // A fresh Freight is created per band, so the list entries are distinct objects.
            f= new Freight();
            f.setFrom(0);
            f.setTo(5);
            f.setPrice(Float.parseFloat(blueEdt.getText().toString().trim()));
            freights.add(f);
        }
        if (purpleChb.isChecked()) {
            f= new Freight();
            f.setFrom(5);
            f.setTo(10);
            f.setPrice(Float.parseFloat(purpleEdt.getText().toString().trim()));
            freights.add(f);
        }
        if (orangeChb.isChecked()) {
            f= new Freight();
            f.setFrom(10);
            f.setTo(15);
            f.setPrice(Float.parseFloat(orangeEdt.getText().toString().trim()));
            freights.add(f);
        }
        if (greenChb.isChecked()) {
            f= new Freight();
            f.setFrom(15);
            f.setTo(20);
            f.setPrice(Float.parseFloat(greenEdt.getText().toString().trim()));
            freights.add(f);
        }
        if (redChb.isChecked()) {
            f= new Freight();
            f.setFrom(20);
            f.setTo(50);
            f.setPrice(Float.parseFloat(redEdt.getText().toString().trim()));
            freights.add(f);
        }
        Log.i("freight", "freight=" + freights.size());

        saveFreight(freights);
    }

    /**
     * Checks only ticked bands, in order from blue to red, and returns false at the first failure,
     * so one field shakes and one toast shows per attempt. A ticked field must be non-empty and,
     * read as an int, no greater than 100. For example, "100" passes and "101" fails; with blue
     * empty and red at 200, only blue is reported.
     */
    private boolean checkIsNull() {
        if (blueChb.isChecked()) {
            if ("".equals(blueEdt.getText().toString().trim())) {
                actionError(blueEdt);
                CommonDialog.showToast(getActivity(), "对不起，0-5km运费不能为空");
                return false;
            }else if(Integer.parseInt(blueEdt.getText().toString().trim())>100){
                actionError(blueEdt);
                CommonDialog.showToast(getActivity(), "对不起，0-5km运费不能大于100");
            return false;
        }
        }

        if (purpleChb.isChecked()) {
            if ("".equals(purpleEdt.getText().toString().trim())) {
                actionError(purpleEdt);
                CommonDialog.showToast(getActivity(), "对不起，5-10km运费不能为空");
                return false;
            }else if(Integer.parseInt(purpleEdt.getText().toString().trim())>100){
            actionError(purpleEdt);
            CommonDialog.showToast(getActivity(), "对不起，5-10km运费不能大于100");
            return false;
        }
        }

        if (orangeChb.isChecked()) {
            if ("".equals(orangeEdt.getText().toString().trim())) {
                actionError(orangeEdt);
                CommonDialog.showToast(getActivity(), "对不起，10-15km运费不能为空");
                return false;
            }else if(Integer.parseInt(orangeEdt.getText().toString().trim())>100){
            actionError(orangeEdt);
            CommonDialog.showToast(getActivity(), "对不起，10-15km运费不能大于100");
            return false;
        }
        }

        if (greenChb.isChecked()) {
            if ("".equals(greenEdt.getText().toString().trim())) {
                actionError(greenEdt);
                CommonDialog.showToast(getActivity(), "对不起，15-20km运费不能为空");
                return false;
            }else if(Integer.parseInt(greenEdt.getText().toString().trim())>100){
            actionError(greenEdt);
            CommonDialog.showToast(getActivity(), "对不起，15-20km运费不能大于100");
            return false;
        }
        }

        if (redChb.isChecked()) {
            if ("".equals(redEdt.getText().toString().trim())) {
                actionError(redEdt);
                CommonDialog.showToast(getActivity(), "对不起，20-50km运费不能为空");
                return false;
            }else if(Integer.parseInt(redEdt.getText().toString().trim())>100){
            actionError(redEdt);
            CommonDialog.showToast(getActivity(), "对不起，20-50km运费不能大于100");
            return false;
        }
        }
        return true;
    }

    /**
     * Shakes the given field for 1200 ms with accelerate-decelerate easing, drawing the eye to the
     * value that failed validation.
     */
    private void actionError(View v) {
        YoYo.with(Techniques.Shake)
                .duration(1200)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page-start call uses the same page name as the page-end call in onPause,
        // so the two pair up into one timed visit.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
