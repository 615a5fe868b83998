/*
 * Base link of a callback chain: next stores one successor and an optional error handler and
 * returns this, and a later call replaces both. invokeNext passes data to the successor's invoke
 * and invokeError passes failures to the handler; either does nothing when unset.
 */
package com.welnevex.core;

public abstract class NextCallback<From, To> implements INextCallback<From, To> {
    private INextCallback mNextCallback = null;
    private INextErrorCallback mINextErrorCallback = null;

    @Override
    public void invokeError(From form, final Object... codes) {
        if (mINextErrorCallback != null) {
            mINextErrorCallback.onError(form, codes);
        }
    }

    @Override
    public void invokeNext(To toData) {
        if (mNextCallback != null) {
            mNextCallback.invoke(toData);
        }
    }

    @Override
    public <T> INextCallback next(INextCallback<To, T> callback, INextErrorCallback<From, To> errorCallback) {
        mNextCallback = callback;
        mINextErrorCallback = errorCallback;
        return this;
    }

    @Override
    public <T> INextCallback next(INextCallback<To, T> callback) {
        return next(callback, null);
    }
};
