/*
 * A Gallery that enlarges each child by up to 20% the closer its center sits to the gallery's
 * center, and moves exactly one item per fling. Static transformations are enabled so the scale is
 * recomputed for every child on each draw. mCenterX is refreshed whenever the size changes.
 */
package com.welnevex.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class ScaleSelectedItemGallery extends Gallery
{
    private int mCenterX;

    public ScaleSelectedItemGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    private int computeCenter()
    {
        // For example, width 1000 with padding 20 on the left and 40 on the right gives 940 / 2 +
        // 20 = 490.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private void applyTransformation(View child, Transformation t)
    {
        Matrix matrix = t.getMatrix();
        float scale = getScale(child);
        matrix.setScale(scale, scale);
        final int totalHeight = child.getHeight();
        final int totalWidth = child.getWidth();
        // Scaling happens about the child's center: shift it to the origin, scale, then shift
        // back.
        matrix.preTranslate(-(totalWidth / 2), -(totalHeight / 2));
        matrix.postTranslate((totalWidth / 2), (totalHeight / 2));
    }

    private static int getChildCenter(View view)
    {   return view.getLeft() + view.getWidth() / 2; }

    public float getScale(View child)
    {
        int childCenterX = getChildCenter(child);
        int d = mCenterX - childCenterX;
        if (Math.abs(d) > child.getWidth()) {
            return 1.0f;
        } else {
            // Linear from 1.2 at the center down to 1.0 one child width away; for example, width
            // 200 and d 50 give 1 + 0.2 * 150 / 200 = 1.15.
            return (float) (1.0 + 0.2 * ((float) (child.getWidth() - Math.abs(d)) / (float) child.getWidth()));
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t)
    {
        applyTransformation(child, t);
        child.invalidate();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            // A finger moving right scrolls to the previous item, which the Gallery does on
            // DPAD_LEFT.
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);

        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
    {
        return e2.getX() > e1.getX();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        mCenterX = computeCenter();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
