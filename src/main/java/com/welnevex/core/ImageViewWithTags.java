/*
 * Lays an ImageView over the whole area of an AbsoluteLayout and places small text tags on top of
 * it at positions given as percentages of the view's size. Every constructor runs init, which adds
 * the image view as the first child. clear removes every child, tags and image alike, and creates
 * a new ImageView, so a reference to the old image view no longer points at what is shown. Images
 * are set either directly as bitmaps or through Universal Image Loader into the current image
 * view.
 */
package com.welnevex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageViewWithTags extends AbsoluteLayout {
    protected ImageView mImageView = null;
    public ImageViewWithTags(Context context) {
        super(context);
        init(context);
    }

    public ImageViewWithTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewWithTags(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        addNewImageView();
    }

    /**
     * Percentages are converted with the current size: for width 400 and left 25 the tag's x is
     * 400 * 25 / 100 = 100, and bottom becomes the y of the tag's top edge the same way. Before
     * layout the size is 0, so tags added that early land at (0, 0).
     */
    public void addTag(float left, float bottom, String text, boolean left_up_bottom, int tag_resource) {
        int width = getWidth();
        int height = getHeight();
        TextView textView = new TextView(getContext());
        textView.setText(text);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                (int) (width * left / 100),
                (int) (height * bottom / 100)
        );
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(tag_resource);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xffffffff);

        addView(textView);
    }

    public void clear() {
        removeAllViews();
        addNewImageView();
    }

    protected void addNewImageView() {
        mImageView = new ImageView(getContext());
        AbsoluteLayout.LayoutParams imageViewLayoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                0,
                0
        );
        mImageView.setLayoutParams(imageViewLayoutParams);
        addView(mImageView);
    }

    public Drawable getDrawable() {
        // The null guard covers the case where no image view exists yet.
        return mImageView == null ? null : mImageView.getDrawable();
    }

    public void setImageUrl(String url, SimpleImageLoadingListener listener) {
        // The image is loaded into whichever image view is current now; a later clear replaces
        // that view.
        ImageLoader.getInstance().displayImage(url, mImageView, listener);
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (mImageView != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }


}
