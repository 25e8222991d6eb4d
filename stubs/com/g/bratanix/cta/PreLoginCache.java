// Stand-in for the one-click login SDK's pre-login token cache (the SDK is not served by any
// registry). Kept in memory; the stand-in never obtains a pre-login token, so it stays empty.
package com.g.bratanix.cta;

import android.content.Context;

public final class PreLoginCache {
    private static final PreLoginCache INSTANCE = new PreLoginCache();

    public static String token;
    public static String secret;
    public static String key;
    public static String iv;
    public static String mobile;
    public static String sign;
    public static String nonce;
    public static String time;
    public static String extra;
    public static String version;

    private static String cached;

    public boolean valid;

    public static PreLoginCache getInstance() {
        return INSTANCE;
    }

    /** The cached pre-login JSON, or null when none was saved. */
    public static String readCache() {
        return cached;
    }

    public void saveToken(Context context, String token, String secret) {
        PreLoginCache.token = token;
        PreLoginCache.secret = secret;
    }

    public static void saveCache(Context context, String key, String iv) {
        PreLoginCache.key = key;
        PreLoginCache.iv = iv;
    }
}
