package org.valrerex.qmvm.crosspromo;

import com.android.crosspromote.model.App;

/**
 * Callback for AppLoadTask, invoked on the main thread.
 */
public interface AppLoadListener {
    void onAppReady(App application);
    /**
     * The argument can be null when loading was skipped.
     */
    void onAppHidden(App application);
}
