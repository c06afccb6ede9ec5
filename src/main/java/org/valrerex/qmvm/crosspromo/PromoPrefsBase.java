package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counter helpers over the default preferences.
 */
public abstract class PromoPrefsBase {
    protected SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected void increment(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key counts as 0, so the first increment stores 1. apply updates memory at
        // once, so the next read sees the new value.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    protected void reset(Context context, String key) {
        // Stores 0 rather than removing the key, which reads the same as a missing key.
        getPrefs(context).edit().putInt(key, 0).apply();
    }

    protected void setLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
}
