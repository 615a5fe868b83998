/*
 * Wraps a view shown as its own window through WindowManager, with chainable setters that edit one
 * LayoutParams. create() must come first, because it builds mParams and calls the subclass's
 * onCreate(), and every setter dereferences mParams. setContentView() picks the root view, show()
 * adds it once and fires onShow, and close() removes it, fires onClose and drops the root, so a
 * new content view is needed before showing again. Setter changes made while the window is
 * attached take effect only after updateLayout().
 */
package com.welnevex.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.welnevex.core.App;

public abstract class FloatWindow
{
    private Context mContext = null;
    private View mRoot = null;
    protected WindowManager mWindowManager = (WindowManager)App.GetSystemService(Context.WINDOW_SERVICE);
    protected WindowManager.LayoutParams mParams = null;
    protected boolean mIsFullScreen = false;
    protected DialogListener mDelegate = null;
    /**
     * True only between addView in show() and removeView in close() or setContentView(); it guards
     * against adding or removing the root twice.
     */
    protected boolean mAttached = false;

    public interface DialogListener
    {
        void onClose(FloatWindow dialog);
        void onShow(FloatWindow dialog);
    }

    public Context getContext() { return mContext; }

    public FloatWindow create(Context context)
    {
        mContext = context;
        // Defaults come from initParams() before onCreate(), so the subclass can adjust them
        // there.
        mParams = initParams();

        onCreate();

        return this;
    }

    public FloatWindow updateLayout() {
        // The root must already be attached; this pushes the current mParams to the live window.
        mWindowManager.updateViewLayout(mRoot, mParams);
        return this;
    }

    public int getWidth() { return mParams.width; }
    public int Height() { return mParams.height; }

    public FloatWindow setPosition(int x, int y)
    {
        mParams.x = x;
        mParams.y = y;

        return this;
    }

    public FloatWindow setSize(int w, int h)
    {
        mParams.width = w;
        mParams.height = h;

        return this;
    }

    public FloatWindow setHeight(int h)
    {
        mParams.height = h;

        return this;
    }

    public FloatWindow WrapContent(boolean wrapWidth, boolean wrapHeight) {
        if (wrapWidth) mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        if (wrapHeight) mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return this;
    }

    public FloatWindow setWidth(int w)
    {
        mParams.width = w;

        return this;
    }

    public FloatWindow setLeftTop()
    {
        return setGravity(Gravity.LEFT | Gravity.TOP);
    }

    public FloatWindow setSizeOfDisplay(double rw, double rh) {
        // For example, a 1080x1920 display with rw 0.5 and rh 0.25 gives 540x480; the casts
        // truncate fractions.
        int sw = mWindowManager.getDefaultDisplay().getWidth();
        int sh = mWindowManager.getDefaultDisplay().getHeight();

        return setSize((int)(sw * rw), (int)(sh * rh));
    }

    public FloatWindow setCenter()
    {
        return setGravity(Gravity.CENTER);
    }

    public FloatWindow setGravity(int g)
    {
        mParams.gravity = g;

        return this;
    }

    public FloatWindow enableFloatUpLockScreen() {
        return enableFloatUpLockScreen(true);
    }

    public FloatWindow enableFloatUpLockScreen(boolean bSet) {
        // true picks TYPE_SYSTEM_OVERLAY; false picks the default TYPE_SYSTEM_ALERT, as
        // behindLockScreen() does.
        mParams.type = (bSet?WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY:WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        return this;
    }

    protected FloatWindow setFlag(int flag, boolean bSet)
    {
        // For example, flags 0x08 with flag 0x20 become 0x28 when set; clearing 0x08 from 0x28
        // leaves 0x20. Other bits are untouched.
        if (bSet)
            mParams.flags |= flag;
        else
            mParams.flags &= ~flag;

        return this;
    }

    public void setListener(DialogListener lsn)
    {
        mDelegate = lsn;
    }

    public FloatWindow dimBackground(boolean bDim)
    {
        return setFlag(WindowManager.LayoutParams.FLAG_DIM_BEHIND, bDim);
    }

    public FloatWindow type(int windowType)
    {
        mParams.type = windowType;

        return this;
    }

    public FloatWindow acceptKeyEvent(boolean bAccept)
    {
        // Inverted: accepting keys means clearing FLAG_NOT_FOCUSABLE, which initParams() sets.
        return setFlag(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, !bAccept);
    }

    public FloatWindow acceptSplitTouchEvent(boolean bAccept)
    {
        return setFlag(WindowManager.LayoutParams.FLAG_SPLIT_TOUCH, bAccept);
    }

    public FloatWindow turnOnScreen(boolean bTurnOn)
    {
        return setFlag(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, bTurnOn);
    }

    public FloatWindow acceptOutSideEvent(boolean bAccept)
    {
        return setFlag( WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, bAccept);
    }

    private WindowManager.LayoutParams initParams()
    {
        WindowManager.LayoutParams par = new WindowManager.LayoutParams();

        par.type =  WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        par.format = PixelFormat.RGBA_8888;
        // The window starts non-focusable, kept on, and shown over the lock screen; acceptKeyEvent
        // or enableModal lift the focus block.
        par.flags =
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        return par;
    }

    public FloatWindow behindLockScreen() {
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        return this;
    }

    public FloatWindow enableUpAllWindow() {
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        return this;
    }

    public View getView()
    {
        return mRoot;
    }

    protected abstract void onCreate();

    public FloatWindow acceptTouchable()
    {
        // Only clears; initParams() never sets FLAG_NOT_TOUCHABLE, so this matters only after
        // setFlag has added it.
        mParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        return this;
    }

    public FloatWindow enableModal(boolean bEnable)
    {
        // Enabling clears both flags, so the window takes touches outside its bounds and key
        // focus; disabling restores both.
        setFlag(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, !bEnable);
        setFlag(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, !bEnable);

        return this;
    }

    public FloatWindow fullScreen()
    {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    protected Point getContentViewSize()
    {
        Point sz = null;
        if (mRoot != null)
        {
            // UNSPECIFIED lets the root report its natural size regardless of the window size; the
            // result is null when no root is set.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            mRoot.measure(w, h);
            sz = new Point(mRoot.getMeasuredWidth(), mRoot.getMeasuredHeight());
        }
        return sz;
    }

    public void setContentView(int Layout_ID) {
        Log.i("key", "keyCode=");
        LayoutInflater lay = LayoutInflater.from(mContext);
        View v = lay.inflate(Layout_ID, null, false);

        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("key", "keyCode=" + keyCode);
                // 判断是否是Back按键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        setContentView(v);
    }

    public boolean close()
    {
        boolean bRet = false;
        // Returns true whenever a root existed, even if it was never shown; onClose and the
        // listener fire only when it was attached.
        if (mRoot != null) {
            bRet = true;
            if (mAttached) {
                mAttached = false;
                mWindowManager.removeView(mRoot);

                onClose();

                if (mDelegate != null) {
                    mDelegate.onClose(this);
                }
            }
            mRoot = null;
        }
        return bRet;
    }

    public void onClose() {}

    public void onShow() {}

    public boolean show()
    {
        boolean bRet = true;
        if (mRoot != null) {
            if (!mAttached) {
                // Adds the view only once; repeated show() calls still fire onShow and the
                // listener each time.
                mWindowManager.addView(mRoot, mParams);
                mAttached = true;
            }

            onShow();

            if (mDelegate != null) {
                mDelegate.onShow(this);
            }
        } else {
            // Without a root, never set or cleared by close(), nothing is shown.
            bRet = false;
        }

        return bRet;
    }

    public void setContentView(View root)
    {
        if (root != null) {
            // Swapping content detaches the old root, and the new one is not added until show() is
            // called.
            if (mRoot != null && mAttached) {
                mWindowManager.removeView(mRoot);
                mAttached = false;
            }

            mRoot = root;
            // Returning true consumes Back presses delivered to the root; other keys pass on.
            mRoot.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 判断是否是Back按键
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });

            // Binds the subclass's injected fields to views inside the new root.
            ButterKnife.inject(this, mRoot);
        }
    }

    public void setData(String data) {
        return;
    }

    public FloatWindow setToken(Window window) {
        View decorView = window.getDecorView();
        // Uses the window token of the decor view's root, which ties this window to that activity
        // window.
        IBinder token = decorView.getRootView().getWindowToken();
        setToken(token);
        return this;
    }

    public void setToken(IBinder token) {
        mParams.token = token;
        // Also forces TYPE_APPLICATION_ATTACHED_DIALOG, replacing any type set earlier; a later
        // type() call replaces it in turn.
        type(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
    }
}
