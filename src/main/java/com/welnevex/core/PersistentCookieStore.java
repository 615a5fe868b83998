/*
 * Keeps cookies in one static in-memory CookieStore, taken from a fresh java.net CookieManager,
 * and mirrors each cookie as one JSON string in a private SharedPreferences file. The first
 * constructor call in a process creates that store and replays the saved cookies into it; later
 * instances only open the preferences. Every add and remove writes to both places. The preference
 * key is built from the cookie's name, its domain or host, and its path, so the two copies stay in
 * step across restarts.
 */
package com.welnevex.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore kept in SharedPreferences, so cookies (the login session among them) survive a
 * restart. Matching by domain, path and expiry is left to the platform's in-memory store; every
 * instance shares that one store, loaded from the preferences once per process.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "CookiePrefsFile";

    /**
     * Created once, in the first constructor, and shared by all instances; every CookieStore
     * method below delegates to it.
     */
    private static CookieStore sStore = null;

    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The class lock makes the null check and the load one step, so two instances built at the
        // same moment cannot both replay the saved cookies.
        synchronized (PersistentCookieStore.class) {
            if (sStore == null) {
                sStore = new CookieManager().getCookieStore();
                // load must run after sStore is assigned, because it adds into it.
                load();
            }
        }
    }

    /**
     * Expired entries are dropped from the preferences instead of loaded.
     */
    private void load() {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            try {
                // Each value is a JSON string written by add; a value that fails to parse goes to
                // the JSONException branch and its entry is deleted.
                JSONObject json = new JSONObject((String) entry.getValue());
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.getBoolean("secure"));
                cookie.setVersion(json.getInt("version"));
                long expires = json.getLong("expires");
                if (expires != -1) {
                    // Turns the absolute expiry back into Max-Age seconds by integer division:
                    // 90,500 ms left gives 90, while 500 ms left gives 0 and the entry is dropped.
                    long maxAge = (expires - System.currentTimeMillis()) / 1000;
                    if (maxAge <= 0) {
                        editor.remove(entry.getKey());
                        continue;
                    }
                    cookie.setMaxAge(maxAge);
                }
                // The saved URI is passed back, so the memory store receives the same URI and
                // cookie pair that add was given.
                sStore.add(new URI(json.getString("uri")), cookie);
            } catch (JSONException e) {
                Log.e("Cookie", "bad cookie " + entry.getKey(), e);
                editor.remove(entry.getKey());
            } catch (URISyntaxException e) {
                Log.e("Cookie", "bad cookie " + entry.getKey(), e);
                editor.remove(entry.getKey());
            }
        }
        // All removals of expired or unreadable entries are committed together, asynchronously,
        // after the loop.
        editor.apply();
    }

    /**
     * One preference per cookie: a cookie with the same name, domain (or host) and path replaces it.
     */
    private static String key(URI uri, HttpCookie cookie) {
        // Host-only cookies fall back to the request host, so they get distinct keys per host.
        // Example: name sid, no domain, path "/", from host shop gives "sid|shop|/"; a null path
        // appears as the text null in the key.
        String domain = cookie.getDomain() != null ? cookie.getDomain() : uri.getHost();
        return cookie.getName() + "|" + domain + "|" + cookie.getPath();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        // The memory store gets the cookie first, so lookups see it even if the JSON save below
        // fails.
        sStore.add(uri, cookie);

        // Max-Age 0 deletes the cookie.
        if (cookie.getMaxAge() == 0) {
            mPrefs.edit().remove(key(uri, cookie)).apply();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("uri", uri.toString());
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            json.put("version", cookie.getVersion());
            // Absolute expiry time in millis, -1 for a cookie without expiry.
            json.put("expires", cookie.getMaxAge() < 0 ? -1
                    : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            // Writing under the same key replaces the earlier copy of a cookie with equal name,
            // domain and path.
            mPrefs.edit().putString(key(uri, cookie), json.toString()).apply();
        } catch (JSONException e) {
            // A failed save is only logged; the cookie then lives only in memory until the process
            // ends.
            Log.e("Cookie", "cannot save cookie " + cookie.getName(), e);
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return sStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return sStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return sStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The preference entry is removed whether or not the memory store held the cookie; the
        // return value reports only the memory store.
        mPrefs.edit().remove(key(uri, cookie)).apply();
        return sStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        // Clears the whole preferences file, then the memory store.
        mPrefs.edit().clear().apply();
        return sStore.removeAll();
    }
}
