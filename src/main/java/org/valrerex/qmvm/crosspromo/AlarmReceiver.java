package org.valrerex.qmvm.crosspromo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm and resets the daily counters.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs the same startup actions as ModuleRegistry.startModule, without registering the
        // screen receiver again.
        ModuleRegistry.runStartupActions(context);
    }
}
