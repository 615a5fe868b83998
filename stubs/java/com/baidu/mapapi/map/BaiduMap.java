package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Baidu map SDK map controller. It does no network work and draws
 * nothing; it keeps the map type, the overlays added, the zoom limits and the last map status
 * set, so callers' results can be seen.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private float maxZoomLevel;
    private float minZoomLevel;
    private MapStatusUpdate mapStatus;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * This only keeps the options; Baidu's map draws the overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoomLevel = max;
        minZoomLevel = min;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    /**
     * This only records the update; Baidu's map moves its camera to it.
     */
    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    /** The last update given to setMapStatus, or null before it. */
    public MapStatusUpdate getMapStatusUpdate() {
        return mapStatus;
    }
}
