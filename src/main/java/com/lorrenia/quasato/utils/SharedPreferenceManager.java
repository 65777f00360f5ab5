/*
 * A single instance keeps string settings in the private "sm_preferences" file, looked up anew
 * through AppContextHolder's application on each call, so callers need no context of their own.
 */
package com.lorrenia.quasato.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrenia.quasato.core.toolkit.AppContextHolder;

/** The app's general settings file, for values kept across runs under a key. */
public final class SharedPreferenceManager {
    private static final SharedPreferenceManager INSTANCE = new SharedPreferenceManager();

    private SharedPreferenceManager() {
    }

    public static SharedPreferenceManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getApplication().getSharedPreferences("sm_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, yet a getString right after it already sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }
}
