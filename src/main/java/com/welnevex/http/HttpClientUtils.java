/*
 * Sends HTTP GET and POST requests through Apache HttpClient and returns the body as a string,
 * falling back to the file cache when offline. get() hands out one shared instance but overwrites
 * the static context and network flag on each call, so requests use whatever state the latest
 * get() left. The async getUrlContext runs the blocking methods on a new thread and delivers
 * results through a Handler. Each blocking call builds its own client, copies WebView cookies into
 * the request and copies response cookies back, then shuts the client down.
 */
package com.welnevex.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils implements HttpApi{
	
	private static HttpClientUtils httpClientUtils = null;
	private final static String DEBUG_TAG = "HttpClientUtils";
	private static Context mContext = null;
	/**
	 * Read by both blocking methods to pick between the network and the cache, and refreshed only
	 * inside get().
	 */
	private static boolean netstate = false;
	private static final String CHARSET_UTF8 = "UTF-8";


	public static HttpClientUtils get(Context context) {
		if (httpClientUtils == null) {
			httpClientUtils = new HttpClientUtils();
		}
		mContext = context;
		netstate = NetworkControl.getNetworkState(context,true);
		return httpClientUtils;
	}

	private HttpClientUtils() {
	}

	public String getUrlContextSynByPost(String strUrl,Map<String, String> paramsMap)
	{
		String str = "";
		if (!netstate) {
			// Offline, the cache is keyed by the raw URL, the same key the async path uses when
			// saving.
			str = AppCacheManager.getStringWithUrl(strUrl);
		}else{
			HttpPost httpPost = null;
			DefaultHttpClient httpClient = null;
			try {
				Log.i("response", "url=" + strUrl);

				// Encoding happens after the cache lookup, so cookies are stored under the encoded
				// URL while cache files use the raw one.
				strUrl = urlEncode(strUrl.trim(), CHARSET_UTF8);

				httpClient = getDefaultHttpClient(null);
				httpPost = new HttpPost(strUrl);
				
				CookiesManager cookiesManager = new CookiesManager(mContext, strUrl);
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				if (paramsMap != null && paramsMap.size() > 0) {
					Iterator<Entry<String, String>> iterator = paramsMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> entry = iterator.next();
						params.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}

				// An empty or null map still produces an empty form body.
				HttpEntity entity = new UrlEncodedFormEntity(params, CHARSET_UTF8);
				httpPost.setEntity(entity);
				
				// set cookie 
				String cookie = cookiesManager.getCookie();
				if(cookie != null)
				{
					Log.d("cookie", "add - cookie");
					httpPost.setHeader("Cookie", cookie);
				}
				
				// strResponseHandler turns any non-200 status into null rather than an exception.
				str = httpClient.execute(httpPost, strResponseHandler);
				
				// The client is new for each call, so its store holds only cookies from this
				// exchange. Each one is written back as "name=value;" for the next request's
				// Cookie header.
				List<Cookie> cookies = httpClient.getCookieStore().getCookies();
	            Log.i("cookie", "cookie -size - "+cookies.size());
				Log.i("response", "response=" + str);
				if (!cookies.isEmpty()) {  
		            for (int i = 0; i < cookies.size(); i++) {
			            String value = cookies.get(i).getValue();
			            String key = cookies.get(i).getName();
			            cookiesManager.setCookie(key + "=" + value + ";");
		            }
				} 
			} catch (ClientProtocolException e) {
				Log.e(DEBUG_TAG, "ClientProtocolException " + e);
				str = null;
			} catch (IOException e) {
				Log.e(DEBUG_TAG, "IOException " + e);
				str = null;
			} finally {
				// Runs on success and failure alike; the client is single-use, so its connection
				// manager is shut down each time.
				abortConnection(httpPost, httpClient);
			}
		}
			
		// Null if an exception was logged.
		return str;	
	}
	
	/**
	 * get method
	 */
	@Override
	public String getUrlContextSyn(String strUrl,Map<String, String> paramsMap) {

		String str = "";
		if (!netstate) {
			str = AppCacheManager.getStringWithUrl(strUrl);
		} else {
			HttpGet httpGet = null;
			DefaultHttpClient httpClient = null;
			try {

				strUrl = urlEncode(strUrl.trim(), CHARSET_UTF8);
				
				httpClient = getDefaultHttpClient(null);
				CookiesManager cookiesManager = new CookiesManager(mContext, strUrl);
				httpGet = new HttpGet(strUrl);
				
				// set cookie 
				String cookie = cookiesManager.getCookie();
				if(cookie != null)
				{
					Log.d("cookie", "add - cookie");
					httpGet.setHeader("Cookie", cookie);
				}
				
				str = httpClient.execute(httpGet, strResponseHandler);
				
				List<Cookie> cookies = httpClient.getCookieStore().getCookies();
	            Log.i("cookie", "cookie -size - "+cookies.size());
	            
	            if (!cookies.isEmpty()) {  
		            for (int i = 0; i < cookies.size(); i++) {
			            String value = cookies.get(i).getValue();
			            String key = cookies.get(i).getName();
			            cookiesManager.setCookie(key + "=" + value + ";");
		            }
				} 

			} catch (ClientProtocolException e) {
				Log.e(DEBUG_TAG, "ClientProtocolException " + e);
				str = null;
			} catch (IOException e) {
				Log.e(DEBUG_TAG, "IOException " + e);
				str = null;
			} finally {
				abortConnection(httpGet, httpClient);
			}
		}
		return str;
	}
	

	/**
	 * @param type 0/1
	 * int 为 0 或者 1
	 * 0为get
	 * 1为post（默认）
	 * @param isSaveData 是否保存该数据
	 */
	@Override
	public void getUrlContext(String strUrl,HttpResListener resListener,int type,Map<String, String> paramsMap,boolean isSaveData)
	{
		// Does not read the cache first.
		getUrlContext(strUrl, resListener, type, paramsMap, isSaveData, false);
	}
	
	/**
	 * @param type 0/1
	 * int 为 0 或者 1
	 * 0为get
	 * 1为post（默认）
	 * @param isSaveData 是否保存该数据
	 * @param store 是否先读取缓存数据
	 */
	@Override
	public void getUrlContext(String strUrl,final HttpResListener resListener,final int type,final Map<String, String> paramsMap,final boolean isSaveData,boolean store)
	{
		final String url = strUrl;

		// A Handler built with no arguments binds to the calling thread's Looper, so the caller
		// needs one, and httpRes runs on that thread.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(resListener != null)resListener.httpRes((String) msg.obj);

			}
		};
		
		// A non-empty cached value is queued at once, before the request starts, so the listener
		// may be called twice: cache first, network second.
		if(store)
		{
			String str = AppCacheManager.getStringWithUrl(url);
			if(str != null && !str.equals(""))
			{
				Message msg = handler.obtainMessage();
				msg.obj = str;
				msg.sendToTarget();
			}
			
		}
		
		
		Thread thread = new Thread(){
			@Override
			public void run() {
				super.run();
				
				String str = "";
				// Any type other than 0 goes to POST.
				if(type == 0)
				{
					str = getUrlContextSyn(url,paramsMap);
				}else{
					str = getUrlContextSynByPost(url,paramsMap);
				}
				
				Log.d("data", "responseStr - " + str);
				// The result is sent before it is saved, so the listener never waits on disk I/O.
				Message msg = handler.obtainMessage();
				msg.obj = str;
				msg.sendToTarget();
				// Null results (non-200 responses and failed requests) are not cached.
				if(str != null && isSaveData)
				{
					AppCacheManager.stringToFile(str, url);
				}
			}
		};
		
		thread.start();
		
	}
	
	@Override
	public void getUrlContext(String strUrl,HttpResListener resListener,int type,Map<String, String> paramsMap){
		// Saves results by default.
		getUrlContext(strUrl,resListener,type,paramsMap,true);
	}
	
	/**
	 * Only the matched runs change, with the rest of the URL left as is; "?q=中文" becomes
	 * "?q=%E4%B8%AD%E6%96%87" in UTF-8.
	 */
	static String urlEncode(String str, String charset)
			throws UnsupportedEncodingException {
		// only runs of Chinese characters are percent-encoded
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
		Matcher m = p.matcher(str);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(b, URLEncoder.encode(m.group(0), charset));
		}
		m.appendTail(b);

		return b.toString();
	}
	
	/**
	 * Every caller passes null, so the content charset is UTF-8. Both timeouts are 5000 ms.
	 */
	private DefaultHttpClient getDefaultHttpClient(String charset) {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		// 设置连接超时和Socket超时
		httpclient.getParams().setParameter("http.connection.timeout",5000);
		httpclient.getParams().setParameter("http.socket.timeout", 5000);
		httpclient.getParams().setParameter("http.protocol.content-charset",
				charset == null ? CHARSET_UTF8 : charset);

		NetworkControl.NetType type = NetworkControl.getNetType(mContext);

		Log.d("network", "network - Wap " + type.isWap());
		Log.d("network", "network - WIFI " + type.isWIFI());

		// WAP connections are routed through the system default proxy host and port.
		if (type.isWap()) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getPort(mContext);
			HttpHost httpHost = new HttpHost(host, port);
			Log.d("network", "network - host " + host);
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					httpHost);
		}

		httpclient.setHttpRequestRetryHandler(requestRetryHandler);

		return httpclient;
	}

	private static void abortConnection(HttpRequestBase httpRequestBase,
			HttpClient httpclient) {
		if (httpRequestBase != null) {
			httpRequestBase.abort();
		}
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * http request retry handler
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

		// executionCount is 1 after the first failure, so there are at most two retries.
		// NoHttpResponseException is always retried and SSLHandshakeException never is. Other
		// IOExceptions are retried only for requests without a body (GET), since a POST might
		// already have reached the server.
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {

			boolean retry = false;
			if (executionCount < 3) {
				if (exception instanceof NoHttpResponseException) {
					retry = true;
				} else if (!(exception instanceof SSLHandshakeException)) {
					HttpRequest request = (HttpRequest) context
							.getAttribute(ExecutionContext.HTTP_REQUEST);

					boolean hasEntity = (request instanceof HttpEntityEnclosingRequest);

					if (!hasEntity) {
						retry = true;
					}
				}
			}

			return retry;
		}

	};

	private static ResponseHandler<String> strResponseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// With no charset in the content type, the body is decoded as UTF-8.
					String charSet = EntityUtils.getContentCharSet(entity) == null ? CHARSET_UTF8
							: EntityUtils.getContentCharSet(entity);
					return new String(EntityUtils.toByteArray(entity), charSet);
				}
			}

			return null;
		}
	};



}
