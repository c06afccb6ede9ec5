package org.valrerex.qmvm.crosspromo;

import com.android.crosspromote.model.App;

/**
 * Hands a load task the app it should fill.
 */
public interface AppHolder {
    App getApp();
}
