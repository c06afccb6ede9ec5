package org.valrerex.qmvm.crosspromo;

import android.content.Context;

/**
 * Work run when the app starts and when the daily alarm fires.
 */
public interface StartupAction {
    /**
     * Declared to throw Exception, so every caller must catch or rethrow it.
     */
    void execute(Context context) throws Exception;
}
