/*
 * Starts activities whose results return through a callback object.
 */
package com.welnevex.core;

import android.content.Context;
import android.content.Intent;

public interface IResultRequest
{
    Context getContext();

    void startActivityForResult(Intent intent, IResultResponse response);
}
