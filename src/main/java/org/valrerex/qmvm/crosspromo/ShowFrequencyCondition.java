package org.valrerex.qmvm.crosspromo;

import android.content.Context;

/**
 * Passes only once more videos have been counted than the configured delay.
 */
public final class ShowFrequencyCondition extends PromoCondition {
    @Override
    public boolean check(Context context) {
        PromoPrefs prefs = new PromoPrefs(context);
        int videosShown = prefs.getVideoCount();
        int videosNeeded = context.getResources().getInteger(ResIds.Ids.resDelay);
        // The comparison is strict, so with a delay of 3 the fourth video is the first that
        // passes.
        return videosShown > videosNeeded;
    }
}
