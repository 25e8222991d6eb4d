package com.app.model.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers of GET requests asked to be cached, kept for a few minutes by url.
 */
public class HttpCacheModel {
    private static final long KEEP_MILLIS = 5 * 60 * 1000;
    private static HttpCacheModel instance;
    private final Map<String, byte[]> data = new HashMap<>();
    private final Map<String, Long> times = new HashMap<>();

    public static synchronized HttpCacheModel getInstance() {
        if (instance == null) {
            instance = new HttpCacheModel();
        }
        return instance;
    }

    public synchronized void put(String url, byte[] body) {
        data.put(url, body);
        times.put(url, System.currentTimeMillis());
    }

    /**
     * The cached answer for url, or null when there is none or it is too old.
     */
    public synchronized byte[] hit(String url) {
        Long time = times.get(url);
        if (time == null || System.currentTimeMillis() - time > KEEP_MILLIS) {
            data.remove(url);
            times.remove(url);
            return null;
        }
        return data.get(url);
    }
}
