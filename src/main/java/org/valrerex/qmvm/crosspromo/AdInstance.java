package org.valrerex.qmvm.crosspromo;

import android.app.Activity;

/**
 * An ad that is loaded, checked with isReady, and then shown.
 */
public interface AdInstance {
    boolean isReady();

    void load();

    void show(Activity activity);
}
