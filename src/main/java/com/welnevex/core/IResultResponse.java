/*
 * Callback that receives an activity result's code and returned intent.
 */
package com.welnevex.core;

import android.content.Intent;

public interface IResultResponse
{
    void onResponse(int resultCode, Intent data);
}
