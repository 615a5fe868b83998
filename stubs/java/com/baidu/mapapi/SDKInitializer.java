package com.baidu.mapapi;

import android.content.Context;

/**
 * Plain stand-in for the Baidu map SDK initializer. It does no network work; it keeps the
 * context it was initialized with.
 */
public class SDKInitializer {
    private static Context sContext;

    /**
     * This only keeps the context; Baidu's initialize also checks the API key.
     */
    public static synchronized void initialize(Context context) {
        sContext = context;
    }

    /** The context given to initialize, or null before it. */
    public static synchronized Context getContext() {
        return sContext;
    }
}
