/*
 * Draws a two-state switch and turns touches into state changes. onTouchEvent uses the touch slop
 * to tell a tap from a slide. A tap goes through performClick, which toggles the switch. A slide
 * moves mKnobX, and onDraw places the knob there until release. Both paths end in changeTo, which
 * updates mChecked, redraws and calls the listener only when the value really changed.
 */
package com.welnevex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A switch drawn on the Canvas: a rounded track (green when on, grey when off) and a white knob.
 * A tap toggles it; a slide drags the knob and the side it is released on decides the state.
 * The listener is told only when the user changes the state, not by setCheck.
 */
public class SlipButton extends View
{
    public interface OnChangedListener {
        public void OnChanged(boolean CheckState);
    }

    protected boolean mChecked = false;
    protected OnChangedListener mListener = null;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mRect = new RectF();
    /**
     * This is the distance in pixels a finger may move before the touch counts as a slide rather
     * than a tap.
     */
    protected final int mTouchSlop;

    protected boolean mSliding = false;
    protected float mDownX;
    /** Knob centre while sliding. */
    protected float mKnobX;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes performClick, click listeners and accessibility treat the view as
        // a button.
        setClickable(true);
    }

    public void setCheck(boolean check) {
        mChecked = check;
        invalidate();
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The view asks for 52 by 30 dp scaled by density; resolveSize lets an EXACTLY spec
        // override this and an AT_MOST spec cap it.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;

        mRect.set(0, 0, width, height);
        mPaint.setColor(mChecked ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // When off, the knob is centred at radius from the left; when on, at width minus radius.
        // While sliding it follows the finger.
        float knobX = mSliding ? mKnobX : (mChecked ? width - radius : radius);
        mPaint.setColor(Color.WHITE);
        // Drawing the knob two pixels smaller than half the height leaves a thin rim of track
        // around it.
        canvas.drawCircle(knobX, radius, radius - 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mSliding = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Slide mode starts once the horizontal drift exceeds the slop, and it stays on
                // until up or cancel.
                if (!mSliding && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mSliding = true;
                    // This keeps a scrolling parent from taking over the gesture in the middle of
                    // a slide.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mSliding) {
                    // The knob is clamped so it never leaves the track. For example, a view 104 px
                    // wide and 60 px high has radius 30, so x stays between 30 and 74.
                    mKnobX = Math.max(radius, Math.min(getWidth() - radius, event.getX()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mSliding) {
                    mSliding = false;
                    // Releasing past the middle means on: with width 104, a knob at 60 is past 52
                    // and turns the switch on.
                    changeTo(mKnobX > getWidth() / 2f);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the slide without changing the state, and the redraw snaps the
                // knob back to its resting side.
                mSliding = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** A tap toggles the switch. */
    @Override
    public boolean performClick() {
        changeTo(!mChecked);
        // The super call runs after the toggle and fires any OnClickListener and the accessibility
        // click event.
        return super.performClick();
    }

    protected void changeTo(boolean check) {
        // The comparison must come before setCheck overwrites mChecked; releasing a slide on the
        // side where it started triggers no callback.
        boolean changed = check != mChecked;
        setCheck(check);
        if (changed && mListener != null) {
            mListener.OnChanged(check);
        }
    }
}
