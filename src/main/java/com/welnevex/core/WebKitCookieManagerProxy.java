/*
 * Extends the java.net CookieManager so that responses update both the given store and the
 * WebView's cookie jar, and requests carry one Cookie header merged from both. put lets the
 * superclass store the cookies first, then copies each raw Set-Cookie or Set-Cookie2 value to
 * WebKit under the request URL. get collects the URL's cookies from WebKit and from the superclass
 * and joins them through addPairs, which keys each pair by cookie name.
 */
package com.welnevex.core;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A java.net CookieManager that also shares cookies with WebKit's CookieManager: cookies set on
 * java.net connections are handed to the WebView, and cookies the WebView holds for a URL are sent
 * on java.net requests, so web pages and API calls share the session.
 */
public class WebKitCookieManagerProxy extends CookieManager {

    /**
     * The process-wide WebKit cookie manager, fetched once per proxy instance.
     */
    private final android.webkit.CookieManager mWebKit = android.webkit.CookieManager.getInstance();

    public WebKitCookieManagerProxy(CookieStore store, CookiePolicy policy) {
        super(store, policy);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // The superclass parses and stores the cookies according to the store and policy given to
        // the constructor.
        super.put(uri, responseHeaders);

        String url = uri.toString();
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            String name = header.getKey();
            if ("Set-Cookie".equalsIgnoreCase(name) || "Set-Cookie2".equalsIgnoreCase(name)) {
                for (String value : header.getValue()) {
                    // Each raw header value is passed unchanged, attributes included, as WebKit's
                    // setCookie takes a Set-Cookie value.
                    mWebKit.setCookie(url, value);
                }
            }
        }
    }

    /**
     * One "Cookie" header with the WebKit cookies for the URL and the store's; when both have a
     * cookie of the same name, the store's value is sent.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        // Insertion order puts WebKit's cookies first; a later put with the same name keeps its
        // position but takes the store's text. Example: WebKit gives "a=1; sid=x" and the store
        // gives "sid=\"y\"", so the header is "a=1; sid=y".
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        addPairs(pairs, mWebKit.getCookie(uri.toString()));
        List<String> stored = super.get(uri, requestHeaders).get("Cookie");
        if (stored != null) {
            for (String cookies : stored) {
                addPairs(pairs, cookies);
            }
        }

        // Only a Cookie header is returned; with no cookies at all the map is empty and no Cookie
        // header is sent.
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        if (!pairs.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String pair : pairs.values()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(pair);
            }
            List<String> values = new ArrayList<String>();
            values.add(sb.toString());
            result.put("Cookie", values);
        }
        return result;
    }

    /**
     * Splits "a=1; b=2" into name -> "name=value" entries.
     */
    private static void addPairs(Map<String, String> pairs, String cookies) {
        if (cookies == null) {
            return;
        }
        for (String pair : cookies.split(";")) {
            pair = pair.trim();
            // "$Version", "$Path" and "$Domain" are attributes of RFC 2965 cookies, not cookies.
            if (pair.length() > 0 && !pair.startsWith("$")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    // A token without '=' is kept as it is and keyed by itself.
                    pairs.put(pair, pair);
                    continue;
                }
                // java.net quotes the values of version 1 cookies ("sid=\"abc\""); send them bare.
                String name = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                // A value made of a single quote character both starts and ends with it; the
                // length check keeps substring from failing on it.
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                pairs.put(name, name + "=" + value);
            }
        }
    }
}
