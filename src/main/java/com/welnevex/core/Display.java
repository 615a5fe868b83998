/*
 * Lazily created singleton that caches the default display's pixel size and density, and converts
 * between dip and pixels using densityDpi over the 160 dpi baseline.
 */
package com.welnevex.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Display
{
    protected int mWidth, mHeight, mDensity;
    protected float mScale;
    private static Display mDisplay;

    @SuppressWarnings("deprecation")
    private Display()
    {
        WindowManager wm = App.GetSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = wm.getDefaultDisplay();
        mWidth = display.getWidth();
        mHeight = display.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        mDensity = metrics.densityDpi;
        mScale = metrics.scaledDensity;
    }

    public int getWidthForColumn(int column, int margin)
    {
        // Subtracts column+1 margins converted from dip, then splits the rest. For width 1080,
        // densityDpi 480, column 3 and margin 8, dip2px(32) is 96, giving (1080-96)/3=328.
        return (this.getWidth() - dip2px((column + 1) * margin)) / column;
    }

    public int px2dip(float px)
    {
        return (int) (160f * px / GetInstance().getDensity());
    }

    public int dip2px(float dip)
    {
        // Truncates toward zero, e.g. densityDpi 320 and 10 dip give 20 px.
        return (int) (GetInstance().getDensity() / 160f * dip);
    }

    public static Display GetInstance()
    {
        if (mDisplay == null)
        {
            mDisplay = new Display();
        }
        return mDisplay;
    }

    public static Display getmDisplay()
    {
        // Returns null until GetInstance has run.
        return mDisplay;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public int getDensity()
    {
        return mDensity;
    }

    public float getScale()
    {
        return mScale;
    }
}
