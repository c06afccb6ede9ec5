package org.valrerex.qmvm.crosspromo;

import android.content.Context;

public abstract class AdapterSettings {
    protected AdListener listener;

    /**
     * The context is not kept.
     */
    public AdapterSettings(Context context) {
    }

    /**
     * Each call is expected to return a new ad.
     */
    public abstract AdInstance createAd();
}
