package org.valrerex.qmvm.crosspromo;

import com.android.crosspromote.model.App;

/**
 * Callback for AppFetchTask, invoked on the main thread.
 */
public interface FetchListener {
    void onFetched(App application);

    /**
     * Called instead of onFetched when the fetch was cancelled.
     */
    void onFetchCancelled(App application);
}
