/*
 * Forms one step in a chain of callbacks: next stores the following step and an error callback and
 * returns this, and invokeNext passes this step's result on. A following ActivityRequest borrows
 * this step's IResultRequest only for the length of its invoke. getContext and
 * startActivityForResult work there, but everywhere else they need mResultRequest set by the
 * constructor or the setter.
 */
package com.welnevex.core;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityRequest<From, To> implements INextCallback<From, To> {
    private INextCallback mNext = null;
    private INextCallback.INextErrorCallback<From, To> mErrorCallback = null;
    protected IResultRequest mResultRequest;

    public void setResultRequest(IResultRequest mResultRequest) {
        this.mResultRequest = mResultRequest;
    }

    public void startActivityForResult(Intent intent, IResultResponse response) {
        mResultRequest.startActivityForResult(intent, response);
    }

    public Context getContext() {
        return mResultRequest.getContext();
    }

    public ActivityRequest() {
    }

    public ActivityRequest(IResultRequest mResultRequest) {
        this.mResultRequest = mResultRequest;
    }

    @Override
    public void invokeNext(To result) {
        if (mNext != null) {
            if (ActivityRequest.class.isAssignableFrom(mNext.getClass())) {
                ((ActivityRequest) mNext).setResultRequest(mResultRequest);
            }
            mNext.invoke(result);
            // Cleared after invoke returns, so a later call on that step reaches a null
            // mResultRequest.
            if (ActivityRequest.class.isAssignableFrom(mNext.getClass())) {
                ((ActivityRequest) mNext).setResultRequest(null);
            }
        }
    }

    @Override
    public void invokeError(From result, Object... messages) {
        if (mErrorCallback != null) {
            mErrorCallback.onError(result, messages);
        }
    }

    @Override
    public <T> ActivityRequest next(INextCallback<To, T> callback) {
        // Passing null replaces any error callback set earlier.
        return next(callback, null);
    }

    @Override
    public <T> ActivityRequest next(INextCallback<To, T> nextCallback, INextCallback.INextErrorCallback<From, To> errorCallback) {
        mNext = nextCallback;
        mErrorCallback = errorCallback;
        return this;
    }

    /**
     * Returns the runtime class name, so all instances of one subclass share a key.
     */
    public String getKey() {
        return getClass().getName();
    }
}
