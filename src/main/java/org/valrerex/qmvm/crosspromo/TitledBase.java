package org.valrerex.qmvm.crosspromo;

import android.content.Context;

public abstract class TitledBase {
    protected final Context appContext;

    public TitledBase(Context context) {
        // Keeps the application context, so holding it never keeps an activity alive.
        this.appContext = context.getApplicationContext();
    }
}
