package org.valrerex.qmvm.crosspromo;

import android.content.Context;

/**
 * Startup action that resets the "dccc" close counter.
 */
public final class ShowCounterUpdater implements StartupAction {

    @Override
    public void execute(Context context) throws Exception {
        PromoPrefs prefs = new PromoPrefs(context);
        prefs.clearCloseCount();
    }
}
