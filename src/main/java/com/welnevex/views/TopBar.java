/*
 * Wraps a title bar already present in an activity's layout, found by fixed ids, with left, center
 * and right areas. Each area holds a text and an image inside a container. Every setter returns
 * this for chaining and acts directly on the found views. The activity's content view must contain
 * all the ids: findViewById returns null for a missing one, and the first setter touching it then
 * throws.
 */
package com.welnevex.views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevex.core.R;

public class TopBar
{
    /**
     * Public so callers can reach the bar container itself, beyond the setters here.
     */
    public RelativeLayout mTopBarLayout;

    // Left Area
    protected LinearLayout mLeftLayout;
    protected TextView mLeftTxt;
    protected ImageView mLeftImg;

    // Center Area
    protected LinearLayout mCenterLayout;
    protected TextView mCenterTxt;
    protected ImageView mCenterImg;

    // Right Area
    protected LinearLayout mRightLayout;
    protected TextView mRightTxt;
    protected ImageView mRightImg;

    public TopBar(Activity context) {
        // Must run after the activity has set its content view, or every lookup returns null.
        mTopBarLayout = (RelativeLayout)context.findViewById(R.id.top_bar);

        mLeftLayout = (LinearLayout)context.findViewById(R.id.top_bar_left_area_layout);
        mLeftTxt = (TextView)context.findViewById(R.id.top_bar_left_area_txt);
        mLeftImg = (ImageView)context.findViewById(R.id.top_bar_left_area_img);

        mCenterLayout = (LinearLayout)context.findViewById(R.id.top_bar_center_area_layout);
        mCenterTxt = (TextView)context.findViewById(R.id.top_bar_center_area_txt);
        mCenterImg = (ImageView)context.findViewById(R.id.top_bar_center_area_img);

        mRightLayout = (LinearLayout)context.findViewById(R.id.top_bar_right_area_layout);
        mRightTxt = (TextView)context.findViewById(R.id.top_bar_right_area_txt);
        mRightImg = (ImageView)context.findViewById(R.id.top_bar_right_area_img);
    }

    public TopBar setTopBarBackground(int c) {
        // Takes a color value such as 0xFF000000, not a resource id.
        mTopBarLayout.setBackgroundColor(c);
        return this;
    }

    public TopBar setLeftIsVisibility(boolean isShow) {
        // Toggles only the container; its text and image keep their own visibility.
        return showVisibility(mLeftLayout, isShow);
    }

    public TopBar setLeftIsVisibility(boolean isShowLayout, boolean isShowTxt, boolean isShowImg) {
        // Sets the container first, then its text and image; a hidden container hides both
        // children whatever their own flags.
        setLeftIsVisibility(isShowLayout);
        showVisibility(mLeftTxt, isShowTxt);
        showVisibility(mLeftImg, isShowImg);
        return this;
    }

    public TopBar setCenterIsVisibility(boolean isShow) {
        return showVisibility(mCenterLayout, isShow);
    }

    public TopBar setCenterIsVisibility(boolean isShowLayout, boolean isShowTxt, boolean isShowImg) {
        setCenterIsVisibility(isShowLayout);
        showVisibility(mCenterTxt, isShowTxt);
        showVisibility(mCenterImg, isShowImg);
        return this;
    }

    public TopBar setRightIsVisibility(boolean isShow) {
        return showVisibility(mRightLayout, isShow);
    }

    /**
     * Same order as the left variant: container, then text, then image.
     */
    public TopBar setRightIsVisibility(boolean isShowLayout, boolean isShowTxt, boolean isShowImg) {
        setRightIsVisibility(isShowLayout);
        showVisibility(mRightTxt, isShowTxt);
        showVisibility(mRightImg, isShowImg);
        return this;
    }

    public TopBar setLeftTxt(String txt) {
        return showTxt(mLeftTxt, txt);
    }

    /**
     * Expects a color value, like the background setter.
     */
    public TopBar setLeftTxtColor(int leftTxtColor) {
        return showTxtColor(mLeftTxt, leftTxtColor);
    }

    public TopBar setLeftTxtSize(int px) {
        return showTxtSize(mLeftTxt, px);
    }

    public TopBar setLeftImage(int drawableId) {
        return showImage(mLeftImg, drawableId);
    }

    /**
     * Sets text and image content only; visibility is left as it was.
     */
    public TopBar setLeftTxtImage(String txt, int drawableId) {
        setLeftTxt(txt);
        setLeftImage(drawableId);
        return this;
    }

    public TopBar setCenterTxt(String txt) {
        return showTxt(mCenterTxt, txt);
    }

    public TopBar setCenterTxtColor(int centerTxtColor) {
        return showTxtColor(mCenterTxt, centerTxtColor);
    }

    public TopBar setCenterTxtSize(int px) {
        return showTxtSize(mCenterTxt, px);
    }

    public TopBar setCenterImage(int drawableId) {
        return showImage(mCenterImg, drawableId);
    }

    public TopBar setCenterTxtImage(String txt, int drawableId) {
        setCenterTxt(txt);
        setCenterImage(drawableId);
        return this;
    }

    public TopBar setRightTxt(String txt) {
        return showTxt(mRightTxt, txt);
    }

    public TopBar setRightTxtColor(int rightTxtColor) {
        return showTxtColor(mRightTxt, rightTxtColor);
    }

    public TopBar setRightTxtSize(int px) {
        return showTxtSize(mRightTxt, px);
    }

    public TopBar setRightImage(int drawableId) {
        return showImage(mRightImg, drawableId);
    }

    public TopBar setRightTxtImage(String txt, int drawableId) {
        setRightTxt(txt);
        setRightImage(drawableId);
        return this;
    }

    protected TopBar showVisibility(View view, boolean isShow) {
        // Uses GONE, not INVISIBLE, so a hidden part frees its space in the layout.
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A null text leaves the view empty.
     */
    protected TopBar showTxt(TextView txtView, String txtContent) {
        txtView.setText(txtContent);
        return this;
    }

    protected TopBar showTxtColor(TextView txtView, int txtColor) {
        txtView.setTextColor(txtColor);
        return this;
    }

    protected TopBar showTxtSize(TextView txtView, int size) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp), so 16 gives 16sp,
        // which scales with screen density and font settings.
        txtView.setTextSize(size);
        return this;
    }

    protected TopBar showImage(ImageView imgView, int drawableId) {
        // Takes a drawable resource id, which is loaded from resources on each call.
        imgView.setImageResource(drawableId);
        return this;
    }
}
