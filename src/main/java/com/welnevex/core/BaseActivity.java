/*
 * Base activity for subclasses that want an optional shared top bar, content picked by the
 * @BindLayout annotation, ButterKnife injection, EventBus helpers and animation helpers. Calling
 * setupTopBar installs a frame and switches the overridden setContentView so it adds content under
 * mMain instead of replacing the window. Activity results go through mWaiting, which stores each
 * IResultResponse and is asked first in onActivityResult. A RoboSpice manager, if one is set, runs
 * between onStart and onStop, and the instance is added to App in onCreate and removed in
 * onDestroy.
 */
package com.welnevex.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welnevex.views.TopBar;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends Activity implements IResultRequest, ISpiceManager
{
    protected TopBar mTopBar = null;
    protected LinearLayout mMain;
    protected View mTopBarView;
    /**
     * Stays null unless setSpiceManager is called, and it must be set before onStart for the
     * manager to be started.
     */
    protected SpiceManager mSpiceManager = null;
    /**
     * Holds pending IResultResponse callbacks keyed by the request codes it hands out.
     */
    protected ActivityResultResponse mWaiting = new ActivityResultResponse();

    @Override
    protected void onStart()
    {
        super.onStart();
        if (mSpiceManager != null)
            mSpiceManager.start(this);
    }

    @Override
    public SpiceManager getSpiceManager()
    {
        return mSpiceManager;
    }

    public void setSpiceManager(Class<? extends SpiceService> target)
    {
        mSpiceManager = new SpiceManager(target);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getElementById(int id)
    {
        return (T) findViewById(id);
    }

    @Override
    protected void onStop()
    {
        // Activities without a manager, or whose manager never started, skip the stop call.
        if (mSpiceManager != null && mSpiceManager.isStarted())
        {
            mSpiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    /**
     * 取消监听
     */
    public void unregisterEventListener()
    {
        EventBus.getDefault().unregister(this);
    }

    public void registerEventListener()
    {
        registerEventListener(false);
    }

    public void registerEventListener(boolean sticky)
    {
        if (sticky)
        {
            // Sticky registration also delivers the most recent sticky events already posted,
            // right after registering.
            EventBus.getDefault().registerSticky(this);
        }
        else
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        App.GetInstance().enableStrictMode();
        // Paired with App.remove in onDestroy.
        App.add(this);
    }

    public void setupTopBar()
    {
        // Calls the superclass directly so the frame replaces the window, bypassing this class's
        // setContentView. mTopBarView must be assigned before showTopBar dereferences it, and
        // mMain before bindLayout adds content into it.
        super.setContentView(R.layout.main_layout);
        this.mTopBarView = findViewById(R.id.top_bar);
        showTopBar(true);
        this.mMain = (LinearLayout) findViewById(R.id.main);
        this.mTopBar = new TopBar(this);

        bindLayout();
    }

    public TopBar getTopBar()
    {
        return this.mTopBar;
    }

    protected void bindLayout()
    {
        // Reads the annotation from the runtime subclass, and a missing annotation or the default
        // value 0 leaves the content unset.
        BindLayout layout = this.getClass().getAnnotation(BindLayout.class);
        int layoutId = 0;
        if (layout != null)
            layoutId = layout.value();
        if (layoutId != 0) this.setContentView(layoutId);
    }

    public YoYo.AnimationComposer setOnceAnimationFor(int id, Techniques technique)
    {
        return setOnceAnimationFor(findViewById(id), technique);
    }

    public YoYo.AnimationComposer setOnceAnimationFor(final View view, Techniques technique)
    {
        // Playback waits for a later layout pass, so the caller can still configure the returned
        // composer.
        YoYo.AnimationComposer composer = YoYo.with(technique);
        bindAnimation(view, composer, true);
        return composer;
    }

    public YoYo.AnimationComposer setAnimationFor(int id, Techniques technique)
    {
        return setAnimationFor(findViewById(id), technique);
    }

    public YoYo.AnimationComposer setAnimationFor(final View view, Techniques technique)
    {
        YoYo.AnimationComposer composer = YoYo.with(technique);
        bindAnimation(view, composer, false);
        return composer;
    }

    public BaseViewAnimator setAnimation(final View view, Techniques technique)
    {
        return technique.getAnimator();
    }

    public void bindAnimation(int id, YoYo.AnimationComposer composer, boolean once)
    {
        bindAnimation(findViewById(id), composer, once);
    }

    public void bindAnimation(final View view, final YoYo.AnimationComposer composer, final boolean remove)
    {
        // If the observer is already dead, nothing is registered and the composer never plays.
        if (view.getViewTreeObserver().isAlive())
        {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // With remove set, the listener detaches before playing, so the animation runs
                    // on the first layout pass only. Otherwise it replays on every global layout.
                    if (remove)
                    {
                        //noinspection deprecation
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    composer.playOn(view);
                }
            });
        }
    }

    protected boolean isEnableTopBar()
    {
        return mTopBarView != null;
    }

    @Override
    public void setContentView(int layout)
    {
        // A non-null top bar view means setupTopBar ran, so content is added under mMain instead
        // of replacing the window. In that mode a layout of 0 adds nothing.
        if (isEnableTopBar())
        {
            if (layout != 0)
            {
                // Inflating with mMain as parent but not attached gives the view mMain's layout
                // params before addView.
                View view = LayoutInflater.from(this).inflate(layout, mMain, false);
                mMain.addView(view);
            }
        }
        else
        {
            super.setContentView(layout);
        }
        try
        {
            // Injection runs in both branches, and any failure is printed and swallowed so the
            // activity still shows.
            ButterKnife.inject(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showTopBar(boolean b)
    {
        // Requires setupTopBar to have assigned mTopBarView first, or this throws
        // NullPointerException.
        mTopBarView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startActivityForResult(Intent intent, IResultResponse iResultResponse)
    {
        // mWaiting stores the callback and returns the request code that onActivityResult later
        // matches.
        super.startActivityForResult(intent, mWaiting.add(iResultResponse));
    }

    /**
     * The Bundle-options overload of startActivityForResult exists only from API 16.
     */
    @TargetApi(16)
    public void startActivityForResult(Intent intent, IResultResponse iResultResponse, Bundle options)
    {
        super.startActivityForResult(intent, mWaiting.add(iResultResponse), options);
    }

    public void redirectTo(Class<? extends Activity> cls)
    {
        redirectTo(cls, false);
    }

    public void redirectAndClear(Class<? extends Activity> cls, boolean finish)
    {
        Intent intent = new Intent(this, cls);
        // NEW_TASK with CLEAR_TASK makes the target the root of a cleared task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (finish) finish();
    }

    public void redirectTo(Class<? extends Activity> cls, boolean finish)
    {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (finish) finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results whose request code mWaiting does not claim fall through to the default handling.
        if (!mWaiting.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        App.remove(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Must stay paired with MobclickAgent.onResume in onResume so analytics sessions are
        // tracked.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
