package org.valrerex.qmvm.crosspromo;

import com.android.crosspromote.model.App;

/**
 * Fills the given app and returns it.
 */
public interface AppDataSource {
    App loadApp(App application);
}
