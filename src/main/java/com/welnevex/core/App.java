/*
 * Sets the app up at start and holds static helpers for the rest of the code. onCreate stores the
 * instance first, because GetInstance feeds GetMeta, the cookie store, GetSystemService and the
 * location client. Only the main process then sets up images, EventBus, push, maps and cookies.
 * The other helpers cover Gson JSON, manifest meta-data, a soft list of open activities for
 * closing them all, temporary files under external storage, and toasts posted through EventBus.
 */
package com.welnevex.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class App extends Application {

    public static class Push {
        public String type;
        public String data;

        /**
         * Decodes data as JSON into the given class; a parse failure is logged under "JSON" and
         * yields null.
         */
        public <T> T castTo(Class<T> type) {
            T result = null;
            try {
                result = App.json_decode(type, data);
            } catch (Exception e) {
                Log.e("JSON", "cast to " + type.getName(), e);
            }
            return result;
        }

        /**
         * Reads data as a decimal int, e.g. "42" gives 42; non-numeric or null data throws
         * NumberFormatException.
         */
        public int getId() {
            return Integer.parseInt(data);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ToastMessage once onCreate has
     * registered the app, which happens only in the main process.
     */
    public void onEventMainThread(App.ToastMessage message) {
        Toast.makeText(this, message.message, message.time).show();
    }

    public static class ToastMessage {
        public String message;
        /**
         * Passed to Toast.makeText as the duration, so it holds LENGTH_LONG or LENGTH_SHORT.
         */
        public int time = Toast.LENGTH_LONG;

        public ToastMessage(String message) {
            this.message = message;
        }
    }

    public static void SetAnimation(ViewGroup layout, int resource) {
        Animation animation = AnimationUtils.loadAnimation(layout.getContext(), resource);
        // Each child starts its animation a quarter of the animation's length after the previous
        // one, in child order.
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.25f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        layout.setLayoutAnimation(controller);
    }

    /**
     * Points an address named in the code at the host that the "flower.host" setting gives (this
     * machine, for runs and tests); without the setting the address stays as it is.
     */
    public static String ServerAddress(String address) {
        String host = System.getProperty("flower.host");
        return host == null || address == null ? address : address.replaceFirst("//[^/:]+", "//" + host);
    }

    public final static String API_HOST = "server.example";
    public final static int API_PORT = 80;
    public final static String PUSH_HOST = "server.example";
    public final static int PUSH_PORT = 1883;

    public boolean isService() {
        int pid = android.os.Process.myPid();
        String processName = getAppName(pid);
        Log.i("PUSH", processName + ":" + pid);
        // An empty name, which getAppName returns when no process matched or the name was not a
        // package, also counts as a service process.
        return processName.isEmpty() || processName.indexOf(":remote") != -1 || processName.indexOf("MqttService") != -1;
    }

    /**
     * The main process, named after the package, resolves and keeps its name, while "pkg:remote"
     * fails getApplicationInfo and leaves the name empty, so isService returns true.
     */
    private String getAppName(int pID) {
        String processName = "";
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    // Throws for process names that are not package names, leaving the name empty
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because the cookie store and every static helper that calls
        // GetInstance need it.
        mInstance = this;
        // Skips setup in secondary processes, such as the MQTT service process, which share this
        // Application class.
        if (!this.isService()) {
            initImageLoad();
            EventBus.getDefault().register(this);
            startPush();
            MiPushReceiver.StartMiPush(this);
            SDKInitializer.initialize(getApplicationContext());
            keepCookieSync();
            onAppStart();
        }
    }

    /**
     * Builds a new persistent store and proxy on each call, accepting every cookie.
     */
    public CookieManager getCookieManager() {
        PersistentCookieStore store = new PersistentCookieStore(App.GetInstance());
        return new WebKitCookieManagerProxy(store, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Empty hook, run last in main-process onCreate, for subclasses to override.
     */
    public void onAppStart() {

    }

    public void keepCookieSync() {
        CookieSyncManager.createInstance(this);
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        // Installs it as the process-wide CookieHandler, which java.net HTTP connections consult
        // for cookies.
        CookieHandler.setDefault(getCookieManager());
    }

    public void startPush() {
        Intent intent = new Intent(this, PushService.class);
        startService(intent);
    }

    public void enableStrictMode() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Lifts every thread-policy restriction, including network and disk access on the main
            // thread; the version check skips API 9 and earlier.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    public void wakeUp() {
        PowerManager powerManager = GetSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it on
        // briefly after the immediate release below.
        PowerManager.WakeLock timerWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SimpleTimer");
        timerWakeLock.acquire();
        timerWakeLock.release();
    }

    public void unlock() {
        KeyguardManager.KeyguardLock key;
        KeyguardManager km = GetSystemService(Context.KEYGUARD_SERVICE);
        // The lock object is not kept, so nothing here re-enables the keyguard.
        key = km.newKeyguardLock("");
        key.disableKeyguard();
    }

    /**
     * Caches on disk only, and RGB_565 stores 2 bytes per pixel instead of 4. Returns the builder
     * so callers can add options before build().
     */
    public static DisplayImageOptions.Builder BaseImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Removes the entry from both the disk cache and the memory cache, each only when the loader
     * has one.
     */
    public static void ClearImageCache(String uri) {
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        if (diskCache != null) {
            diskCache.remove(uri);
        }
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        if (memoryCache != null) {
            memoryCache.remove(uri);
        }
    }

    private void initImageLoad() {
        // Images go to an unlimited disk cache in "flowerCache/Cache", and every display uses
        // BaseImageOptions unless a caller overrides it.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "flowerCache/Cache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(BaseImageOptions().build())
                .build();
        ImageLoader.getInstance().init(config);
    }

    private static App mInstance = null;
    /**
     * Soft references keep this list from holding activities in memory; cleared references stay
     * until FinishAll replaces the list.
     */
    private static ArrayList<SoftReference<Activity>> mActivities = new ArrayList<SoftReference<Activity>>();

    public static App GetInstance() {
        return mInstance;
    }

    @SuppressWarnings({"unchecked", "unused"})
    public static <T> T json_decode(Type type, String content) {
        Gson gson = new Gson();
        return gson.fromJson(content, type);
    }

    public static <T> T[] parseArray(Class<T> type, String content) {
        Gson gson = new Gson();
        // An empty array of the element class gives the array class, e.g. Flower[].class, which
        // Gson decodes a JSON array into.
        return (T[]) gson.fromJson(content, Array.newInstance(type, 0).getClass());
    }

    public static <T> T json_decode(Class<T> type, String content) {
        Gson gson = new Gson();
        return gson.fromJson(content, type);
    }

    public static String toJSON(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 载入元数据
     */
    public static Bundle GetMeta() {
        // Returns null when the package lookup fails or the manifest declares no meta-data;
        // Service turns that into an exception.
        ApplicationInfo info;
        Bundle bundle = null;
        try {
            info = GetInstance().getPackageManager().getApplicationInfo(GetInstance().getPackageName(), PackageManager.GET_META_DATA);
            bundle = info.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * 获取错误信息
     */
    public static String getErrorMessage(RetrofitError error) {
        // Expects an error with a response whose body is a TypedByteArray holding a JSON string.
        // The bytes are read with the platform charset, and "\"wrong code\"" decodes to wrong
        // code.
        String result = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
        return json_decode(String.class, result);
    }

    /**
     * 关闭所有界面
     */
    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes.
        FinishAll();
        super.onTerminate();
    }

    @SuppressWarnings("unused")
    public static void Exit() {
        App.FinishAll();
        System.exit(0);
    }

    public static void add(Activity activity) {
        // Matching uses equals, so adding the same activity twice keeps one entry.
        if (!Contain(activity)) {
            mActivities.add(new SoftReference<Activity>(activity));
        }
    }

    public static void ShowStack(String message) {
        try {
            // Throwing and catching captures the caller's stack so it can be logged under "SMH"
            // without interrupting the caller.
            throw new RuntimeException(message);
        } catch (Exception e) {
            Log.e("SMH", "Stack", e);
        }
    }

    public static void FinishAll() {
        for (SoftReference<Activity> srActivity : mActivities) {
            Activity activity = srActivity.get();
            if (activity != null) {
                activity.finish();
            }
        }
        // Replaced rather than cleared, which drops every reference, including cleared ones.
        mActivities = new ArrayList<SoftReference<Activity>>();
    }

    public static void remove(Activity activity) {
        int index;
        if ((index = Search(activity)) != -1) {
            mActivities.remove(index);
        }
    }

    private static boolean Contain(Activity activity) {
        return Search(activity) != -1;
    }

    private static int Search(Activity activity) {
        for (int index = 0; index < mActivities.size(); index++) {
            SoftReference<Activity> srActivity = mActivities.get(index);
            // Entries whose activity was collected return null and never match.
            if (srActivity != null && activity.equals(srActivity.get())) {
                return index;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Object> T GetSystemService(String name) {
        // Casts, unchecked, to whatever type the caller assigns, e.g. PowerManager for
        // POWER_SERVICE; a wrong target type fails with ClassCastException at the call site.
        return (T) GetInstance().getSystemService(name);
    }

    /**
     * 在程序退出时自动删除的临时文件
     */
    public File CreateRandomFile() {
        return CreateRandomFile(true);
    }

    public String GetSD() {
        // Returns the external storage root plus "/flowerCache/".
        return Environment.getExternalStorageDirectory() + "/" + "flowerCache" + "/";
    }

    public static boolean file_put_content(String path, String content) {
        boolean result = true;
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            // getBytes uses the platform charset, while file_get_content decodes UTF-8; any
            // failure prints the trace and returns false.
            byte[] bytes = content.getBytes();
            outputStream.write(bytes);    //将byte数组写入文件
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static String file_get_content(String path) {
        String result = null;
        try (FileInputStream inStream = new FileInputStream(path)) {
            // Sizes the buffer from available() and fills it with one read; any failure prints the
            // trace and returns null.
            int length = inStream.available();
            byte[] buffer = new byte[length];
            inStream.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String GetClientId() {
        return "Android:" + Settings.Secure.getString(GetInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    protected String MakeRandomFilePath() {
        // Names the file with a random UUID in GetSD's directory, so two calls practically never
        // collide.
        return GetSD() + UUID.randomUUID().toString();
    }

    public File CreateRandomFile(boolean delete) {
        // Only builds the File and creates nothing on disk; deleteOnExit acts only if a file
        // exists at normal VM exit.
        File file = new File(MakeRandomFilePath());
        if (delete) {
            file.deleteOnExit();
        }
        return file;
    }
}
