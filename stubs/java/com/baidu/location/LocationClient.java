package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Baidu location SDK client. It does no network work and has no fix of
 * its own; it keeps its options, its listeners and whether it is started. A location is reported
 * only after the host hands one in through {@link #setHostLocation}; start() and
 * requestLocation() then deliver it to the listeners. With none set they report nothing.
 */
public class LocationClient {
    private static BDLocation sHostLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the location every client reports from now on; null makes them report nothing. */
    public static synchronized void setHostLocation(BDLocation location) {
        sHostLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Here start() calls the listeners at once on the caller's thread. The Baidu client instead
     * gets a fix through its own service and reports it later.
     */
    public void start() {
        started = true;
        deliver();
    }

    /** Delivers the host's location to the listeners; does nothing before start(). */
    public void requestLocation() {
        if (started) {
            deliver();
        }
    }

    private void deliver() {
        BDLocation location;
        synchronized (LocationClient.class) {
            location = sHostLocation;
        }
        if (location == null) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
