package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the user has answered the rating prompt, kept in the default preferences.
 */
public final class RatedPreferences {
    private static final String KEY = "rated";

    public static void markRated(Context context) {
        // Once set, nothing here clears the flag.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, true).apply();
    }

    public static boolean isRated(Context context) {
        // Returns false until markRated has been called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false);
    }
}
