package org.valrerex.qmvm.crosspromo;

import com.android.crosspromote.model.App;

public interface PromoListener {
    /**
     * The grid calls onPromoClosed after opening the store for a tapped app, and onPromoAppLoaded
     * for each app it shows.
     */
    void onPromoClosed();

    void onPromoAppLoaded(App lastDownloadedApp);
}
