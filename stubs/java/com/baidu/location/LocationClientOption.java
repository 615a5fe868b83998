package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK options. It does no network work; it keeps whether
 * an address is wanted and the location mode.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private boolean isNeedAddress;
    private LocationMode locationMode;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /** The mode given to setLocationMode, or null before it. */
    public LocationMode getLocationMode() {
        return locationMode;
    }
}
