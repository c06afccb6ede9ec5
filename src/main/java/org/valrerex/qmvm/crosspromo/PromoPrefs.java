package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counters and timestamps for showing promotions, kept under short preference keys.
 */
public final class PromoPrefs extends PromoPrefsBase {
    private Context context;

    public PromoPrefs(Context context) {
        this.context = context;
    }

    /**
     * A session start bumps both "dccc" and "tcc" and records the current time under "lct".
     */
    public void recordSessionStart() {
        increment(context, "dccc");
        increment(context, "tcc");
        setLong(context, "lct", ConfigState.getNow().getTimeInMillis());
    }

    public void recordSessionEnd() {
        increment(context, "soc");
        increment(context, "dsoc");
    }

    public void recordVideoShown() {
        increment(context, "tvc");
        increment(context, "dvc");
    }

    public void recordAdOpened() {
        increment(context, "aoc");
    }

    public void clearCloseCount() {
        reset(context, "dccc");
    }

    public void clearVideoCount() {
        reset(context, "dvc");
    }

    /**
     * Whether the session count is a multiple of the configured interval
     */
    public boolean isSessionIntervalMet() {
        SharedPreferences prefs = getPrefs(context);
        int sessionCount = prefs.getInt("soc", 0);
        // A configured interval of 0 falls back to the count itself (at least 1), so the result is
        // always true.
        int divider = context.getResources().getInteger(ResIds.Ids.sessionIntervalRes);
        if (divider == 0) {
            divider = Math.max(sessionCount, 1);
        }
        return sessionCount % divider == 0;
    }

    /**
     * Whether the close count has reached the configured limit
     */
    public boolean isCloseLimitReached() {
        SharedPreferences prefs = getPrefs(context);
        int closeCount = prefs.getInt("dccc", 0);
        int maxCloseCount = context.getResources().getInteger(ResIds.Ids.closeLimitRes);
        return closeCount >= maxCloseCount;
    }

    /**
     * Whether a "ccc" value is stored in the default preferences
     */
    public boolean hasCcc() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains("ccc");
    }

    /**
     * Returns the "dvc" counter from the default preferences.
     */
    public int getVideoCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("dvc", 0);
    }
}
