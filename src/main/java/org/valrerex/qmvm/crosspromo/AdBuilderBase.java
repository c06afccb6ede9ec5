package org.valrerex.qmvm.crosspromo;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the interstitial ads: keeps the context, the ad unit id and the listener. show() shows
 * nothing unless a subclass overrides it.
 */
public abstract class AdBuilderBase implements AdInstance {
    protected final Context context;
    protected final String adUnitId;
    /**
     * Stays null until setAdListener is called, so subclasses must check it before use.
     */
    protected AdListener2 adListener;

    public AdBuilderBase(Context context) {
        this.context = context;
        // The ad unit id is read once here, from resources.
        this.adUnitId = context.getString(R.string.interstitial_ad_unit_id);
    }

    public void setAdListener(AdListener2 adListener) {
        this.adListener = adListener;
    }

    @Override
    public void show(Activity activity) {
    }
}
