/*
 * Keeps SDK key-value settings in one private SharedPreferences file, reached through a single
 * lazily created instance. The first getInstance call opens the file through ResourceUtils'
 * context, so init must have run by then. Reads return the caller's default for a missing key.
 * Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地存储 (SharedPreferences file "fq_sdk_prefs"); needs ResourceUtils.init to have run.
 */
public class PreferenceStore {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore() {
        preferences = ResourceUtils.getContext().getSharedPreferences("fq_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                // The second check covers another thread that created the instance while this one
                // waited for the lock.
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    /**
     * null when the key is absent
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
