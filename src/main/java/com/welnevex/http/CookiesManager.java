/*
 * Wraps the WebView CookieManager for a single URL. The constructor creates the CookieSyncManager
 * instance, which setCookie, cleanCookie and cookieSync later fetch with getInstance, so it must
 * run first.
 */
package com.welnevex.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookiesManager {

	CookieManager cookieManager;
	String url;
	Context context;
	
	public CookiesManager(Context context, String url)
	{
		CookieSyncManager.createInstance(context);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		this.url = url;
		this.context = context;
	}
	
	public String getCookie()
	{
		if(url == null)
			return null;
		else{
			return cookieManager.getCookie(url);
		}	
			
	}
	
	/**
	 * set cookie directly!
	 */
	public void setCookie(String cookieValue)
	{
		cookieManager.setCookie(url, cookieValue);
		CookieSyncManager.getInstance().sync();
	}
	
	public void cleanCookie()
	{
		// Clears cookies for every URL, not just this object's url.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	public void cookieSync()
	{
		CookieSyncManager.getInstance().sync();
	}
	
}
