/*
 * Base fragment that inflates the layout named by its @BindLayout annotation and injects views
 * with ButterKnife. It routes activity results through mWaitings, so each request can carry its
 * own IResultResponse callback.
 */
package com.welnevex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

public class BaseFragment extends Fragment implements IResultRequest {
    protected ActivityResultResponse mWaitings = new ActivityResultResponse();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BindLayout layout = this.getClass().getAnnotation(BindLayout.class);
        int layoutId = 0;
        if (layout != null)
            layoutId = layout.value();
        // A fragment without a non-zero @BindLayout value cannot create its view and fails with
        // RuntimeException.
        if (layoutId != 0) {
            View root = inflater.inflate(layoutId, container, false);
            ButterKnife.inject(this, root);
            return root;
        } else throw new RuntimeException("you must bind layout first");
    }

    public void unregisterEventListener() {
        EventBus.getDefault().unregister(this);
    }

    public void registerEventListener() {
        registerEventListener(false);
    }

    public void registerEventListener(boolean sticky) {
        if (sticky) {
            EventBus.getDefault().registerSticky(this);
        } else {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, IResultResponse iResultResponse) {
        // mWaitings stores the callback and returns the request code that onActivityResult
        // matches, and unmatched codes go to the default handler.
        super.startActivityForResult(intent, mWaitings.add(iResultResponse));
    }

    public void redirectTo(Class<? extends Activity> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is detached, so this and redirectTo only
        // work when attached.
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mWaitings.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
