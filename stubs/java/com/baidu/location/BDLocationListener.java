package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK listener. It does no network work and keeps
 * nothing; LocationClient calls it with the location the host set.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
