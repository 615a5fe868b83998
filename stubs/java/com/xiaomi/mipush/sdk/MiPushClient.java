package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Plain stand-in for the Xiaomi push SDK client. It does no network work; it keeps the
 * registered app id/key and the aliases set, statically for the process, so callers' results
 * can be seen.
 */
public class MiPushClient {
    private static String sAppId;
    private static String sAppKey;
    private static final Set<String> sAliases = new LinkedHashSet<String>();

    /**
     * This only keeps the id and key and sends no command result to any receiver, unlike Xiaomi's
     * client, which registers with its servers and reports the result back.
     */
    public static synchronized void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        sAliases.add(alias);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        sAliases.remove(alias);
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<String>(sAliases);
    }

    /** The app id given to registerPush, or null before it. */
    public static synchronized String getAppId() {
        return sAppId;
    }

    /** The app key given to registerPush, or null before it. */
    public static synchronized String getAppKey() {
        return sAppKey;
    }
}
