package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK image factory. It does no network work and keeps
 * nothing; the descriptor it returns keeps the resource id.
 */
public class BitmapDescriptorFactory {
    /**
     * No bitmap is loaded here, unlike in Baidu's factory.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
