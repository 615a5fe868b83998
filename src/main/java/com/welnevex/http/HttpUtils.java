/*
 * Performs GET and POST requests over HttpURLConnection for HttpApi. get(context) returns the
 * single instance and refreshes the shared context and network flag, so it must be called before
 * each use. When that flag is false, the sync methods return the cached text for the URL instead
 * of using the network. Each request opens a connection with timeouts, an optional proxy and the
 * cookie text from CookiesManager. readResponse then passes the Set-Cookie values back through the
 * same manager and decodes a 200 body. getUrlContext runs the sync call on a new thread and posts
 * the result, or null, to a Handler on the caller's thread, optionally caching it.
 */
package com.welnevex.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Map.Entry;

/**
 * The HttpURLConnection back end of HttpApi, with the same contract as HttpClientUtils: singleton,
 * network state taken on get(), cache read when offline, cookies shared with the WebView store,
 * non-200 responses and failed requests give null.
 */
public class HttpUtils implements HttpApi {

	private static HttpUtils httpUtils = null;
	private final static String DEBUG_TAG = "HttpUtils";
	private static Context mContext = null;
	/**
	 * The network state seen by the latest get; every later request reads this value, not a fresh
	 * check.
	 */
	private static boolean netstate = false;
	private static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 5000;

	public static HttpUtils get(Context context) {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		// Replaced on every call, so requests use the context from the most recent get.
		mContext = context;
		netstate = NetworkControl.getNetworkState(context, true);
		return httpUtils;
	}

	private HttpUtils() {
	}

	/**
	 * get method, paramsMap goes into the query string
	 */
	@Override
	public String getUrlContextSyn(String strUrl, Map<String, String> paramsMap) {
		if (!netstate) {
			// The offline cache lookup uses the URL without parameters, the same key getUrlContext
			// saves under, so calls that differ only in parameters share one entry.
			return AppCacheManager.getStringWithUrl(strUrl);
		}
		// Keeps its value only without an exception; an IOException sets null, and readResponse
		// gives null for a non-200 status.
		String str = "";
		HttpURLConnection conn = null;
		try {
			strUrl = HttpClientUtils.urlEncode(strUrl.trim(), CHARSET_UTF8);
			String query = encodeParams(paramsMap);
			// Example: base "/list?x=1" with {p=2} gives "/list?x=1&p=2", while base "/list" gives
			// "/list?p=2"; an empty map leaves the URL unchanged.
			String url = query.length() == 0 ? strUrl
					: strUrl + (strUrl.indexOf('?') < 0 ? "?" : "&") + query;

			// Receives the encoded URL without the query string.
			CookiesManager cookiesManager = new CookiesManager(mContext, strUrl);
			conn = openConnection(url, cookiesManager);
			conn.setRequestMethod("GET");
			str = readResponse(conn, cookiesManager);
		} catch (IOException e) {
			Log.e(DEBUG_TAG, "IOException " + e);
			str = null;
		} finally {
			if (conn != null) {
				// Runs after success and failure alike, releasing the connection.
				conn.disconnect();
			}
		}
		return str;
	}

	/**
	 * post method, paramsMap is sent as a UTF-8 form
	 */
	private String getUrlContextSynByPost(String strUrl, Map<String, String> paramsMap) {
		// As with GET, an offline POST is answered from the cache and nothing is sent.
		if (!netstate) {
			return AppCacheManager.getStringWithUrl(strUrl);
		}
		String str = "";
		HttpURLConnection conn = null;
		try {
			Log.i("response", "url=" + strUrl);
			strUrl = HttpClientUtils.urlEncode(strUrl.trim(), CHARSET_UTF8);

			CookiesManager cookiesManager = new CookiesManager(mContext, strUrl);
			conn = openConnection(strUrl, cookiesManager);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET_UTF8);
			// The parameters go in the body, not the URL; an empty map gives an empty body with
			// Content-Length 0.
			byte[] body = encodeParams(paramsMap).getBytes(CHARSET_UTF8);
			// Fixed-length mode sends Content-Length and streams the body without buffering it; it
			// must be set before getOutputStream.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// The body is complete before readResponse asks for the status and waits for the
			// reply.
			out.close();

			str = readResponse(conn, cookiesManager);
			Log.i("response", "response=" + str);
		} catch (IOException e) {
			Log.e(DEBUG_TAG, "IOException " + e);
			str = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return str;
	}

	@Override
	public void getUrlContext(String strUrl, HttpResListener resListener, int type, Map<String, String> paramsMap, boolean isSaveData) {
		getUrlContext(strUrl, resListener, type, paramsMap, isSaveData, false);
	}

	/**
	 * Same delivery as HttpClientUtils: the listener runs on the calling thread's Looper, first
	 * with a non-empty cached copy when store is set, then with the network result.
	 */
	@Override
	public void getUrlContext(String strUrl, final HttpResListener resListener, final int type, final Map<String, String> paramsMap, final boolean isSaveData, boolean store) {
		final String url = strUrl;

		// Created on the calling thread, so that thread needs a Looper and httpRes runs on it; the
		// worker thread only posts messages to it.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (resListener != null) resListener.httpRes((String) msg.obj);
			}
		};

		if (store) {
			String str = AppCacheManager.getStringWithUrl(url);
			// An empty cached string counts as no cache and is not delivered.
			if (str != null && !str.equals("")) {
				Message msg = handler.obtainMessage();
				msg.obj = str;
				msg.sendToTarget();
			}
		}

		new Thread() {
			@Override
			public void run() {
				// 0 selects GET; any other value selects POST.
				String str;
				if (type == 0) {
					str = getUrlContextSyn(url, paramsMap);
				} else {
					str = getUrlContextSynByPost(url, paramsMap);
				}

				Log.d("data", "responseStr - " + str);
				// Null results are posted too, so listeners see a failure as a null string.
				Message msg = handler.obtainMessage();
				msg.obj = str;
				msg.sendToTarget();
				// Saved after posting, so the listener may run before the file is written; null
				// results are never cached.
				if (str != null && isSaveData) {
					AppCacheManager.stringToFile(str, url);
				}
			}
		}.start();
	}

	@Override
	public void getUrlContext(String strUrl, HttpResListener resListener, int type, Map<String, String> paramsMap) {
		getUrlContext(strUrl, resListener, type, paramsMap, true);
	}

	/**
	 * Opens the connection with the timeouts, the WAP proxy when on a wap APN, and the WebView
	 * cookies for this URL.
	 */
	private HttpURLConnection openConnection(String url, CookiesManager cookiesManager) throws IOException {
		// Connectivity is checked again for each connection, separately from the netstate flag
		// taken in get.
		NetworkControl.NetType type = NetworkControl.getNetType(mContext);
		HttpURLConnection conn;
		if (type.isWap()) {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getPort(mContext);
			Log.d("network", "network - host " + host);
			java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
					new InetSocketAddress(host, port));
			// Routes the request through the HTTP proxy host and port that android.net.Proxy
			// reports.
			conn = (HttpURLConnection) new URL(url).openConnection(proxy);
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection();
		}
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);

		// When this is null, no Cookie header is sent.
		String cookie = cookiesManager.getCookie();
		if (cookie != null) {
			Log.d("cookie", "add - cookie");
			conn.setRequestProperty("Cookie", cookie);
		}
		return conn;
	}

	/**
	 * Copies the response cookies into the WebView store, then returns the body of a 200 response
	 * in the charset of its Content-Type (UTF-8 if none), or null for any other status.
	 */
	private static String readResponse(HttpURLConnection conn, CookiesManager cookiesManager) throws IOException {
		// The status is read first, which completes the request, so the header fields below are
		// available.
		int code = conn.getResponseCode();

		// Header names are matched ignoring case; the status line has a null name.
		for (Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				Log.i("cookie", "cookie -size - " + header.getValue().size());
				for (String cookie : header.getValue()) {
					cookiesManager.setCookie(cookie);
				}
			}
		}

		// Cookies from a non-200 response have already been passed on above; only the body is
		// dropped.
		if (code != HttpURLConnection.HTTP_OK) {
			return null;
		}

		String charSet = CHARSET_UTF8;
		String contentType = conn.getContentType();
		if (contentType != null) {
			// Example: "text/html; charset=\"GBK\"" captures "\"GBK\"", and the quotes are then
			// stripped to GBK.
			Matcher m = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
			if (m.find()) {
				charSet = m.group(1).replace("\"", "");
			}
		}

		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads to the end of the stream in 4 KB chunks and decodes only once at the end, so
		// multibyte characters are never split across chunks.
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// An unknown charset name throws UnsupportedEncodingException, an IOException, which the
		// callers turn into null.
		return new String(bytes.toByteArray(), charSet);
	}

	/**
	 * key=value pairs joined by "&", each part URL-encoded in UTF-8; "" for a null or empty map.
	 */
	private static String encodeParams(Map<String, String> paramsMap) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (paramsMap != null) {
			Iterator<Entry<String, String>> iterator = paramsMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Example: {q="a b", n="1"} gives "q=a+b&n=1", in the map's iteration order.
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET_UTF8)).append('=')
						.append(URLEncoder.encode(entry.getValue(), CHARSET_UTF8));
			}
		}
		return sb.toString();
	}
}
