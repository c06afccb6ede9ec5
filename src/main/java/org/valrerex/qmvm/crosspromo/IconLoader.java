package org.valrerex.qmvm.crosspromo;

import com.android.crosspromote.model.App;

/**
 * Stores the icons of fetched apps.
 */
public interface IconLoader {
    /**
     * Per AppRepository, this throws when the app's icons are not stored.
     */
    App loadIcons(App app) throws Exception;

    void cacheApp(App app) throws Exception;
}
