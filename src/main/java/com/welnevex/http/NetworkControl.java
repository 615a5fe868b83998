/*
 * Reports connectivity from the ConnectivityManager's active network. getNetworkState answers
 * connected or not and can post a toast to the main thread, while getNetType sorts the active
 * connection into WIFI, WAP, MOBILE or NONE. Both read the same active NetworkInfo through
 * getActiveNetworkInfo.
 */
package com.welnevex.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Network state read from the ConnectivityManager (needs ACCESS_NETWORK_STATE).
 */
public class NetworkControl {

	public enum NetType {
		NONE, WIFI, WAP, MOBILE;

		public boolean isWap() {
			return this == WAP;
		}

		public boolean isWIFI() {
			return this == WIFI;
		}
	}

	/**
	 * @param showToast 无网络时提示用户（提示在主线程显示，可从任意线程调用）
	 * @return 当前是否有可用的网络连接
	 */
	public static boolean getNetworkState(final Context context, boolean showToast) {
		NetworkInfo info = getActiveNetworkInfo(context);
		boolean connected = info != null && info.isConnected();
		if (!connected && showToast) {
			// A Toast needs a thread with a Looper, so posting to the main looper lets callers on
			// worker threads ask for one; the method returns before the toast appears.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return connected;
	}

	/**
	 * WIFI, WAP (mobile through a wap APN such as cmwap, uniwap, 3gwap, ctwap, which needs the
	 * system proxy), MOBILE, or NONE when nothing is connected. Never null.
	 */
	public static NetType getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A null NetworkInfo, meaning no default network, and a known but unconnected one both
		// count as NONE.
		if (info == null || !info.isConnected()) {
			return NetType.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetType.WIFI;
		}
		// For mobile connections the extra info carries the APN name; a null APN falls through to
		// MOBILE, and matching is case-insensitive, so CMWAP counts as WAP.
		String apn = info.getExtraInfo();
		if (apn != null && apn.toLowerCase().contains("wap")) {
			return NetType.WAP;
		}
		return NetType.MOBILE;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}
}
