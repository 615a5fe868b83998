/*
 * FragmentActivity base with the same shared top-bar frame, @BindLayout-driven content,
 * ButterKnife injection, EventBus helpers and callback-based activity results as the plain
 * activity base, but without RoboSpice or strict mode. Calling setupTopBar installs the frame and
 * switches setContentView into adding content under mMain; otherwise setContentView behaves
 * normally. Instances are added to App on creation and removed on destruction, and analytics
 * sessions follow onResume and onPause.
 */
package com.welnevex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welnevex.views.TopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BaseFragmentActivity extends FragmentActivity implements IResultRequest
{
    protected TopBar mTopBar = null;
    protected LinearLayout mMain;
    protected View mTopBarView;
    protected ActivityResultResponse mWaiting = new ActivityResultResponse();

    public void setupTopBar()
    {
        // Bypasses the overridden setContentView to install the frame. mTopBarView is assigned
        // before showTopBar uses it, and mMain before bindLayout adds content to it.
        super.setContentView(R.layout.main_layout);
        this.mTopBarView = findViewById(R.id.top_bar);
        showTopBar(true);
        this.mMain = (LinearLayout) findViewById(R.id.main);
        this.mTopBar = new TopBar(this);

        bindLayout();
    }

    protected boolean isEnableTopBar()
    {
        return mTopBarView != null;
    }

    @Override
    public void setContentView(int layout)
    {
        // Top-bar mode depends only on mTopBarView being non-null. A layout of 0 then adds
        // nothing, while injection still runs.
        if (isEnableTopBar())
        {
            if (layout != 0)
            {
                // Inflated against mMain without attaching, so the view gets mMain's layout params
                // before addView.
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
            // Failures are printed and swallowed so a missing binding does not stop the activity.
            ButterKnife.inject(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showTopBar(boolean b)
    {
        // Throws NullPointerException unless setupTopBar has run.
        mTopBarView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    protected void bindLayout()
    {
        // A missing annotation or a value of 0 leaves the content unset.
        BindLayout layout = this.getClass().getAnnotation(BindLayout.class);
        int layoutId = 0;
        if (layout != null)
            layoutId = layout.value();
        if (layoutId != 0) this.setContentView(layoutId);
    }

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
            EventBus.getDefault().registerSticky(this);
        }
        else
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, IResultResponse iResultResponse)
    {
        // The request code comes from mWaiting, which onActivityResult consults before falling
        // back to the default handler.
        super.startActivityForResult(intent, mWaiting.add(iResultResponse));
    }

    public void redirectTo(Class<? extends Activity> cls)
    {
        redirectTo(cls, false);
    }

    public void redirectAndClear(Class<? extends Activity> cls, boolean finish)
    {
        Intent intent = new Intent(this, cls);
        // Clearing the task makes the target the root of a fresh task stack.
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
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        App.add(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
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
    public Context getContext()
    {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
