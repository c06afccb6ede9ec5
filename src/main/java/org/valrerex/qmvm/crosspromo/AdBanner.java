package org.valrerex.qmvm.crosspromo;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdBanner {
    /**
     * Adds a banner ad to the container and loads it.
     */
    public static void showIn(Activity activity, int containerId) {
        // Each call adds a new banner, so calling twice shows two.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        ((ViewGroup) activity.findViewById(containerId)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
