package org.valrerex.qmvm.crosspromo;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id on a background thread, as the ad service must not be asked on the
 * main thread, and keeps it for the process.
 */
public final class AdvertisingIdFetcher {
    /**
     * Volatile so that the value written by the background thread is seen by other threads. It
     * stays null until a fetch succeeds.
     */
    private static volatile String advertisingId;

    public static void prefetchAdvertisingId(final Context context) {
        // Each call starts another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure is dropped and leaves the previous value in place.
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
