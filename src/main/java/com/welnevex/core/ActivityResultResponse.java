/*
 * Hands out request codes and keeps the callback waiting on each, calling and then dropping it
 * when the matching result arrives.
 */
package com.welnevex.core;

import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;

public class ActivityResultResponse {
    private HashMap<Integer, IResultResponse> mWaitings = new HashMap<Integer, IResultResponse>();
    protected int mCode = 0;

    /**
     * Returns true whenever the code was registered, even with a null callback; a callback that
     * throws is logged, and its entry is still removed.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean deal = false;
        if (mWaitings.containsKey(requestCode)) {
            IResultResponse response = mWaitings.get(requestCode);
            if (response != null) {
                try {
                    response.onResponse(resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mWaitings.remove(requestCode);
            deal = true;
        }
        return deal;
    }

    public void remove(ResultResponse response) {
        mWaitings.values().removeAll(Collections.singleton(response));
    }

    public void remove(int code) {
        mWaitings.remove(code);
    }

    public int add(IResultResponse result) {
        // Incremented before use, so codes run 1, 2, 3 and are never reused within an instance.
        mCode++;
        mWaitings.put(mCode, result);
        return mCode;
    }
}
