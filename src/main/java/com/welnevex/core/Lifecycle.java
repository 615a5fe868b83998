/*
 * Contract for an object that exposes a Context and lets listeners register and unregister for
 * onStart and onStop calls.
 */
package com.welnevex.core;

import android.content.Context;

public interface Lifecycle {
    interface ListenerCallback {
        void onStart();

        void onStop();
    }

    void addLifecycleListener(ListenerCallback callback);

    Context getContext();

    void removeLifecycleListener(ListenerCallback listenerCallback);


}
