package com.baidu.mapapi.model;

/**
 * Plain stand-in for the Baidu map SDK coordinate. It does no network work; it keeps the
 * latitude and longitude it is given.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
