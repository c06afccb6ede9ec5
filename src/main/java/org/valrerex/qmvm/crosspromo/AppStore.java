package org.valrerex.qmvm.crosspromo;

import com.android.crosspromote.model.App;

/**
 * Stores the data of fetched apps.
 */
public interface AppStore {
    /**
     * AppRepository reads isCached after this call to learn whether the app was found.
     */
    App loadApp(App application) throws Exception;

    void saveApp(App application) throws Exception;
}
