package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    public static void showAppNameToast(Context context) {
        // Shows the app's label as the package manager loads it from the manifest.
        Toast.makeText(context, context.getApplicationInfo().loadLabel(context.getPackageManager()), Toast.LENGTH_SHORT).show();
    }
}
