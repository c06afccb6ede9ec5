package org.valrerex.qmvm.crosspromo;

import android.app.Application;

/**
 * Adds nothing to Application.
 */
public class BaseApplication extends Application {
}
