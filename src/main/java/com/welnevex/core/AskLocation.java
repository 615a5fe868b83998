/*
 * Wraps a single Baidu LocationClient that posts every non-null fix as a sticky EventBus event.
 * Subscribers that register later still receive the latest location, and HasLocation can tell
 * whether one has arrived. Request starts the client if needed and asks for a fix. WithAddress and
 * HighAccuracy first replace the client's options with a new set, so each call's settings fully
 * override the previous ones. The constructor reads App.GetInstance, so the application must
 * already be created.
 */
package com.welnevex.core;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import de.greenrobot.event.EventBus;

public class AskLocation {
    protected static AskLocation mAskLocation = null;
    private LocationClient mLocationClient = null;
    private BDLocationListener mBDLocationListener = null;

    private AskLocation() {
        mLocationClient = new LocationClient(App.GetInstance());
        mBDLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    EventBus.getDefault().postSticky(location);
                }
            }
        };
        mLocationClient.registerLocationListener(mBDLocationListener);
    }
    public static boolean HasLocation(){
        return EventBus.getDefault().getStickyEvent(BDLocation.class)!= null;
    }
    /**
     * 返回实例对象
     */
    public static AskLocation GetInstance() {
        if (mAskLocation == null) {
            mAskLocation = new AskLocation();
        }
        return mAskLocation;
    }
    public void Request(){
        if(!mLocationClient.isStarted()){
            mLocationClient.start();
        }
        mLocationClient.requestLocation();
    }

    /**
     * 获取详细地址信息
     */
    public void WithAddress(){
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        // A fresh option object resets any mode set earlier by HighAccuracy.
        mLocationClient.setLocOption(option);
        Request();
    }

    /**
     * 使用高精度定位
     */
    public void HighAccuracy(){
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(option);
        Request();
    }
}
