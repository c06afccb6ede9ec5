package org.valrerex.qmvm.crosspromo;

import android.app.Activity;
import android.content.Context;

/**
 * Shows the cross-promotion interstitial over the given screen.
 */
public final class PromoDisplay {
    public static void show(Activity activity) {
        // The cast makes the call use the show overload that takes a Context.
        InterstitialManager.show((Context) activity);
    }
}
