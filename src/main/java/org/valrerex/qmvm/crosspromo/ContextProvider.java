package org.valrerex.qmvm.crosspromo;

import android.content.Context;

public interface ContextProvider {
    /**
     * Anything that can hand out a Context.
     */
    Context getContext();
}
