/*
 * Holds app-wide int codes and small static helpers: cache and countdown settings, a device
 * identifier, image display options and screen size. Everything is static. The two option objects
 * are created on first request and then shared, and CACHE_DIR is fixed when the class loads.
 */
package com.welnevex.flowerbusiness.Data;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.welnevex.flowerbusiness.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

public class Data {
    /** 显示进度条对话框  */
    public static final int PROGRESS_DIALOG_SHOW = 1;
    /** 显示进度条消失 */
    public static final int PROGRESS_DIALOG_DISMISS = 2;
    /** 更新账户余额 */
    public static final int UPDATE_MORE =2;
    /** 手机服务号码 */
    public static String mobile = "4001234567";

    /** 广告页倒计时 */
    public static int COUNRT_DOWN = 10;
    /** 数据缓存地址 */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory()+"/flowerCache/";
    /** 更新登录密码成功 */
    public static final int LOGIN_PASSWORD_SUCCESS = 10;
    /** 首页消息条数的个数获取 */
    public static final int HOME_ORDER_COUNT = 11;

    /** 订单列表获取成功 */
    public static final int ORDER_MESSAGE_GET = 13;

    /**订单列表界面点击事件 */
    public static final int ORDER_DETAIL_CLICK = 14;

    /**点击订单列表界面点击事件返回的数据 */
    public static final int ORDER_DETAIL_MESSAGE = 15;

    /** 结算管理界面获取数据 */
    public static final int FINANCE_MANAGE_MESSAGE = 16;

    /** 评论界面点击事件的数据获取 */
    public static final int APPRAISE_MESSAGE_GET = 17;
    /** 材料选择列表的创建 */
    public static final int MATERIAL_SELECT_CLICK = 19;

    /** 启动页面广告栏开始 */
    public static final int SPLASH_START = 20;
    /** 用来标示欢迎页面 */
    public static final int SPLASH_WEILCOME = 21;

    /** 清除缓存 */
    public static final int CLEAR_CHCHE_CLICK = 19;

    /**
     * Prefers the telephony device id, then the Wi-Fi MAC address, then the fixed string
     * android_no_id; reading the first two needs the READ_PHONE_STATE and ACCESS_WIFI_STATE
     * permissions.
     */
    public static String getImieStatus(Context context){
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid=tm.getDeviceId(); //获取智能设备唯一编号

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        String str_mac = wi.getMacAddress();//获取客户端MAC地址
        // A null id, or the literal compared on the next line, counts as no id and falls through
        // to the MAC address.
        if (deviceid!=null) {
            if (!deviceid.equals("000000000000000")) {
                Log.d("DVID", "手机ID------->"+deviceid);
                return deviceid;
            }
        }
        // A null MAC leads to the fixed fallback string.
        if(str_mac != null)
        {
            Log.d("DVID", "手机ID------->"+str_mac);
            return  str_mac;
        }
        return   "android_no_id";
    }
    /** 创建缓存目录 */
    public static void createDir(){
        // mkdir makes only the final level, which is enough here because CACHE_DIR sits directly
        // under the external storage root.
        File dir = new File(CACHE_DIR);
        if(!dir.isDirectory()){
            dir.mkdir();
        }
    }

    public static DisplayImageOptions imageOptions = null;

    /** 获取页面的显示参数 */
    public static  DisplayImageOptions getImageOptions(){
        // Built once and shared. Images are cached on disk but not in memory, and RGB_565 stores 2
        // bytes per pixel, so a 720×1280 bitmap takes 1,843,200 bytes instead of 3,686,400 with
        // ARGB_8888.
        if(imageOptions==null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .showImageOnLoading(R.drawable.flower)
                    .showImageOnFail(R.drawable.flower)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }
        return imageOptions;
    }

    public static DisplayImageOptions headImageOptions = null;

    /** 获取页面的显示参数 */
    public static  DisplayImageOptions getHeadImageOptions(){
        // Same settings as getImageOptions, but with the profile drawable shown while loading and
        // on failure.
        if(headImageOptions==null) {
            headImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .showImageOnLoading(R.drawable.profile)
                    .showImageOnFail(R.drawable.profile)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return headImageOptions;
    }

    /** 获取页面的宽度 */
    public static int getWidth(Context cx){
        // getMetrics reports sizes for the current orientation, so getWidth and getHeight swap
        // their results when the device rotates.
        WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return  dm.widthPixels;
    }
    public static int getHeight(Context cx){
        WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return  dm.heightPixels;
    }
}
