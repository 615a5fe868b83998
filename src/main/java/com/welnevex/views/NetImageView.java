/*
 * Shows an image fetched by URL through the Universal Image Loader singleton, with an
 * indeterminate spinner in the same frame. setImageUrl() starts a load only when the URL differs
 * from the last one. The load listener swaps visibility: the spinner shows while loading, and the
 * image shows once the load completes, fails or is cancelled. mUrl is the state shared between
 * setImageUrl and the listener, and clearing it on failure lets the same URL be retried.
 */
package com.welnevex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welnevex.core.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class NetImageView extends FrameLayout
{
    protected String mUrl = null;
    protected ImageView mImageView = null;
    protected ProgressBar mProgressBar = null;

    public NetImageView(Context context)
    {
        super(context);
        init(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Built in code for every constructor; R.drawable.loading replaces the default spinner
        // animation.
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading));
        mProgressBar.setIndeterminate(true);

        // The XML attributes also go to the inner ImageView, so attributes such as scaleType set
        // on this view reach the image.
        mImageView = new ImageView(context, attrs);
        LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(imgParams);

        LayoutParams pbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pbParams.gravity = Gravity.CENTER;
        mProgressBar.setLayoutParams(pbParams);

        // The spinner is added first, so the image draws above it. Before the first load both are
        // visible; after that, the toggles keep only one shown at a time.
        addView(mProgressBar);
        addView(mImageView);
    }

    public void setImageUrl(String imgUrl) {
        // the first url has nothing to compare against
        if (mUrl == null || !mUrl.equalsIgnoreCase(imgUrl)) {
            mUrl = imgUrl;

            ImageLoader.getInstance().displayImage(imgUrl, mImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    showProgress();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    hideProgress();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Forgets the url, so setting it again loads it again.
                    mUrl = null;
                    hideProgress();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // A load cancelled for a newer url leaves that url's spinner alone.
                    if (imageUri.equals(mUrl)) {
                        // Cancellation is then handled as a failure, with a null FailReason.
                        onLoadingFailed(imageUri, view, null);
                    }
                }
            });
        }
    }

    protected void showProgress() {
        mProgressBar.setVisibility(VISIBLE);
        mImageView.setVisibility(GONE);
    }

    protected void hideProgress() {
        mProgressBar.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
    }
}
