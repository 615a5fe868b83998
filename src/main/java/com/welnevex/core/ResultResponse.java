/*
 * Splits an activity result: RESULT_OK goes to the subclass's onResponseOk, and any other code
 * goes to onError, which by default only logs it.
 */
package com.welnevex.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public abstract class ResultResponse implements IResultResponse{
    public void onResponse(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            onResponseOk(data);
        } else {
            onError(resultCode, data);
        }
    }

    public void onError(int resultCode, Intent data) {
        // Integer plus String concatenates, so a canceled result with no data logs "0null".
        Log.e("StartActivityError",resultCode + String.valueOf(data));
    }

    public abstract void onResponseOk(Intent data);
}
