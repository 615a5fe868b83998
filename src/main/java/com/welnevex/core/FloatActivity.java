/*
 * Shows FloatWindow subclasses either directly, when UtilitySystem.isMiuiFloatWindowOpAllowed
 * allows it, or through this host activity. The activity path passes the window class name and
 * data as string extras. Once attached, showIt rebuilds the window by reflection, gives it this
 * window's token, and finishes the activity when the window closes. onDestroy closes any window
 * still open.
 */
package com.welnevex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.welnevex.util.UtilitySystem;
import com.welnevex.views.FloatWindow;

public class FloatActivity extends Activity {

	FloatWindow mFloatWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
		Log.i("key", "keyCodeui");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The window token exists only once the activity is attached, so the float window is built
		// here rather than in onCreate.
		showIt();
	}

	@Override
	protected void onDestroy() {
		if (mFloatWindow != null) {
			mFloatWindow.close();
			mFloatWindow = null;
		}
		super.onDestroy();
	}

	public static <T extends FloatWindow> void Show(Context context, Class<T> obj, Object data) {
		if (UtilitySystem.isMiuiFloatWindowOpAllowed(context)) {
			// Data always goes through App.toJSON here, while the activity path passes strings
			// unchanged.
			T window = CreateFloatWindow(context, obj, App.toJSON(data));
			if (window != null) {
				window.show();
			}
		} else {
			ShowByActivity(context, obj, data);
		}
	}

	public static <T extends FloatWindow> T CreateFloatWindow(Context context, Class<T> obj, String data) {
		T window = null;
		if (FloatWindow.class.isAssignableFrom(obj)) {
			try {
				// Requires an accessible no-argument constructor; instantiation failures are
				// printed and null is returned.
				window = obj.newInstance();
				window.create(context);
				window.setData(data);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return window;
	}

	@SuppressWarnings("unchecked")
	public static <T extends FloatWindow> T CreateFloatWindow(Context context, String target, String data) {
		T window = null;
		Class<T> obj = null;
		try {
			// The cast is unchecked, and a class that is not a FloatWindow fails the
			// isAssignableFrom check in the other overload, giving null.
			obj = (Class<T>) Class.forName(target);
			window = CreateFloatWindow(context, obj, data);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return window;
	}

	public static <T extends FloatWindow> void ShowByActivity(Context context, Class<T> obj, Object data) {
		Intent intent = new Intent(context, FloatActivity.class);
		// NEW_TASK lets callers start this activity from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String strData;
		// data must not be null, since its class is read.
		if (String.class.equals(data.getClass())) {
			strData = (String) data;
		} else {
			strData = App.toJSON(data);
		}
		intent.putExtra("target", obj.getName());
		intent.putExtra("data", strData);
		context.startActivity(intent);
	}

	public void showIt() {
		if (mFloatWindow != null) {
			mFloatWindow.show();
		}
		Bundle extras = getIntent().getExtras();
		String data = extras.getString("data");
		String strTarget = extras.getString("target");
		mFloatWindow = CreateFloatWindow(this, strTarget, data);
		if (mFloatWindow != null) {
			mFloatWindow.setToken(getWindow().getDecorView().getRootView().getWindowToken());
			mFloatWindow.setListener(new FloatWindow.DialogListener() {
				@Override
				public void onShow(FloatWindow window) {
				}

				@Override
				public void onClose(FloatWindow window) {
					FloatActivity.this.finish();
				}
			});
			mFloatWindow.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("key", keyCode + "=keyCode");
		// Only the first back press, not auto-repeats, finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Log.i("key", keyCode + "=keyCode");
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
