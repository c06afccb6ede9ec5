package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Starts the promo module: listens for the screen turning on and off, and runs the startup actions.
 */
public final class ModuleRegistry {
    /**
     * Actions run in this order; the array is shared by every call.
     */
    private static final StartupAction[] ACTIONS = {new ShowCounterUpdater(), new PreferenceResetter()};

    public static void startModule(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at runtime. Registering on
        // the application context keeps the receiver past any activity. Each call registers
        // another receiver.
        context.getApplicationContext().registerReceiver(new ScreenStateReceiver(), filter);
        runStartupActions(context);
    }

    static void runStartupActions(Context context) {
        for (StartupAction action : ACTIONS) {
            try {
                // A failing action is dropped silently and does not stop the others.
                action.execute(context);
            } catch (Exception ignored) {
            }
        }
    }
}
