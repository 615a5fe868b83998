/*
 * Final link of a callback chain: invoke hands the incoming data to onResponse and passes nothing
 * on.
 */
package com.welnevex.core;

public abstract class LastCallback<From> extends NextCallback<From, Object> {

    @Override
    public void invoke(From fromData) {
        onResponse(fromData);
    }

    public abstract void onResponse(From fromData);
}
