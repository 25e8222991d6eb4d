/*
 * Wraps one private SharedPreferences file, "app_config", behind a singleton; reads fall back to
 * "", false or 0 and writes go through apply, which saves asynchronously.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's SharedPreferences, one file for all keys.
 */
public class SPManager {
    private static SPManager instance;
    private final Context context;
    private final SharedPreferences sp;

    private SPManager(Context context) {
        // The application context is kept, so the static instance holds no activity.
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static SPManager getInstance(Context context) {
        // The instance is rebuilt only when none exists or the given context belongs to another
        // application context; otherwise the same object is returned.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SPManager(context);
        }
        return instance;
    }

    public static SPManager getInstance() {
        // Needs RuntimeData's context to be set already.
        return getInstance(RuntimeData.getInstance().getContext());
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
