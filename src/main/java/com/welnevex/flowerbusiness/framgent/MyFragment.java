/*
 * Displays a merchant's details and lets the user replace the cover picture. While started, the
 * fragment is a sticky EventBus subscriber, so the latest posted Merchant reaches onEvent. onEvent
 * fills the texts, rating and certification mark and remembers the merchant id. Tapping the
 * picture runs a picker, crop and compress chain, and the resulting file is uploaded; on success
 * the cached cover for the remembered id is cleared and loaded again. Registration in onStart
 * follows onCreateView in the fragment lifecycle, so the views are bound before onEvent writes to
 * them.
 */
package com.welnevex.flowerbusiness.framgent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.welnevex.flowerbusiness.activity.AppraiseMessageActivity;
import com.welnevex.flowerbusiness.activity.R;
import com.welnevex.flowerbusiness.dialog.CommonDialog;
import com.welnevex.flowerbusiness.object.Merchant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class MyFragment extends BaseFragment {
    @InjectView(R.id.ny_shop_name_txt)
    protected TextView nameTxt;
    @InjectView(R.id.my_identification_txt)
    protected TextView identTxt;
    @InjectView(R.id.my_online_txt)
    protected TextView onlineTxt;
    @InjectView(R.id.my_star_rating_bar)
    protected RatingBar starBar;
    @InjectView(R.id.my_pic_img)
    protected ImageView shopImg;
    @InjectView(R.id.my_address_txt)
    protected TextView addressTxt;
    @InjectView(R.id.my_phone_txt)
    protected TextView mobileTxt;

    /**
     * Id of the last merchant received by onEvent. It stays 0 until one arrives, and uploadPhoto
     * uses it to choose which cover to refresh.
     */
    private int mId = 0;


    @OnClick(R.id.my_pic_img)
    public void pickImage() {
        // Each stage passes its result to the one set with next: picker to cropper, cropper to
        // compressor, compressor to the callback below. The chain is linked before show is called.
        ImagePicker picker = new ImagePicker(this);
        ImageCrop cropper = new ImageCrop();
        ImageCompress compressor = new ImageCompress();
        picker.next(cropper);
        cropper.next(compressor);
        compressor.next(new LastCallback<File>() {
            @Override
            public void onResponse(File file) {
                Log.i("file", "filePath=4545  " + file.getPath() + "  " + file.getAbsolutePath());
                uploadPhoto(file);
            }
        });
        picker.show(true);
    }

    @OnClick(R.id.more_appraise_layout)
    public void OnAppraiseMessage() {
        redirectTo(AppraiseMessageActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the last Merchant already posted, so the view is filled
        // even if the event was sent before this fragment started. Unregistering in onStop stops
        // updates while the fragment is stopped.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to a parent. ButterKnife.inject then fills the annotated
        // fields and click handlers from this view.
        View view = inflater.inflate(R.layout.framgent_my, null, false);
        ButterKnife.inject(this, view);
        initWidget();
        return view;
    }

    private void initWidget() {

    }

    public void onEvent(Merchant merchant) {
        Log.i("home", "home=" + merchant.getAddress());
        nameTxt.setText(merchant.getName());
        onlineTxt.setText(merchant.getOnline_time());
        mobileTxt.setText(merchant.getMobile());
        addressTxt.setText(merchant.getAddress());
        // The star level arrives as a string and is parsed for the bar; for example "4.5" sets the
        // rating to 4.5.
        starBar.setRating(Float.parseFloat(merchant.getStar_level()));
        // Only the exact string "1" shows the certification mark. Any other value, null included,
        // hides it but keeps its layout space, because INVISIBLE still takes room.
        if ("1".equals(merchant.getIs_certification())) {
            identTxt.setVisibility(View.VISIBLE);
        } else {
            identTxt.setVisibility(View.INVISIBLE);
        }
        mId = merchant.getId();
        setImage(merchant.getId());
    }

    private void setImage(int id) {
        // Cancels a pending load on the same view before starting the new one, so only the latest
        // request fills the picture.
        ImageLoader.getInstance().cancelDisplayTask(shopImg);
        ImageLoader.getInstance().displayImage(
                API.URL.merchantCover(id),
                shopImg,
                Data.getHeadImageOptions());
    }

    private void uploadPhoto(final File file){
        // Wraps the compressed file as an upload body with the type image/png.
        TypedFile image = new TypedFile("image/png", file);
        API.Config.GetService().uploadFilePhoto(image, new retrofit.Callback<Boolean>() {
            @Override
            public void success(Boolean ret, Response response) {

                // The server's Boolean reply decides the outcome. On true, the cached image for
                // this cover URL is cleared before setImage; otherwise the loader could show the
                // old cached picture for the same address.
                if (ret == true) {
                    Log.i("file", "filePath=" + file.getPath() + "  " + file.getAbsolutePath());
                    App.ClearImageCache(API.URL.merchantCover(mId));
                    setImage(mId);
                } else {
                    CommonDialog.showToast(getContext(),"头像上传失败，请稍后再试");
                }
            }

            // Network or conversion errors arrive here: the user gets a toast and the current
            // cover stays as it was.
            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                CommonDialog.showToast(getActivity(),"照片上传失败，请您重试");
                Log.i("error", "error=" + error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts on resume and ends on pause under the same name, so the two
        // calls pair up.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
