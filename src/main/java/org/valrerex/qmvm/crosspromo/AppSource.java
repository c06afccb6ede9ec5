package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.crosspromote.model.App;

/**
 * The promoted apps, taken in turn.
 */
public class AppSource {
    private static final String NEXT_KEY = "cp_next_app";
    private final Context context;

    public AppSource(Context context) {
        this.context = context;
    }

    /**
     * The app after the one given last time, or null when no app is promoted.
     */
    public App nextApp() {
        String[] packages = context.getResources().getStringArray(ArrayResources.Arrays.promoted_apps);
        // An empty list returns null without touching the counter.
        if (packages.length == 0) {
            return null;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The modulo keeps the index in range, even if the list has shrunk. With 3 apps, a stored
        // 4 gives index 1.
        int index = prefs.getInt(NEXT_KEY, 0) % packages.length;
        // Stores at most packages.length, so the counter cannot overflow. With 3 apps, index 2
        // stores 3, which the next call wraps to 0.
        prefs.edit().putInt(NEXT_KEY, index + 1).apply();
        return new App(packages[index]);
    }
}
