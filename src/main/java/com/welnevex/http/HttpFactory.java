/*
 * Chooses the HttpApi implementation from HTTP_CONFIG; with 1 it returns HttpClientUtils,
 * otherwise null.
 */
package com.welnevex.http;

import android.content.Context;

public class HttpFactory {
	private static int HTTP_CONFIG = 1;

	public static HttpApi getHttp(Context context) {
		if(HTTP_CONFIG == 0){
			return HttpUtils.get(context);
		}else if(HTTP_CONFIG == 1){
			return HttpClientUtils.get(context);
		}
		return null;
	}

}
