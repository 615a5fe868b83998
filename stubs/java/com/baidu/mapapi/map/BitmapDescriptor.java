package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK marker image. It does no network work; it keeps the
 * drawable resource id it was made from.
 */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
