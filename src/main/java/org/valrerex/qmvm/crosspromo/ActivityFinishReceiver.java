/*
 * Lets code close a given activity through a local broadcast. register() attaches a receiver bound
 * to the activity under an action name built from a byte table, and broadcast() sends an intent
 * carrying an action built from the same expressions, so sender and receiver match. register must
 * run before broadcast for the activity to be finished. Each receiver handles at most one
 * broadcast, finishing its activity and then removing itself.
 */
package org.valrerex.qmvm.crosspromo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public final class ActivityFinishReceiver extends BroadcastReceiver {
    /**
     * Table read by decodeString; after the first character, each entry is added as a delta to the
     * running value.
     */
    private static final byte[] encodedKey = {
            39,
            117,
            113,
            91,
            12,
            -2,
            -63,
            51,
            2,
            17,
            -11,
            6,
            -1,
            -64,
            70,
            -12,
            1,
            10,
            -69,
            19,
            34,
            17,
            -11,
            6,
            -1
    };
    private static int seed = 241;
    /**
     * Held until onReceive unregisters this receiver.
     */
    private Activity activity;

    public ActivityFinishReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any failure from finish() is swallowed, so the broadcast never crashes the sender's process.
     * The receiver then unregisters itself, so it no longer holds the finished activity.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            activity.finish();
        } catch (Exception ste) {
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public static void register(Activity activity) {
        byte decodeString;
        byte decodeString2;
        // The three arguments are computed with the same expressions as in broadcast(), so the
        // filter's action equals the action broadcast() sends.
        LocalBroadcastManager.getInstance((Context) activity).registerReceiver(new ActivityFinishReceiver(activity), new IntentFilter(decodeString(decodeString = (byte) (encodedKey[16] - 1), decodeString2 = (byte) decodeString, (byte) decodeString2).intern()));
    }

    public static void broadcast(Context context) {
        byte decodeString;
        byte decodeString2;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(decodeString(decodeString = (byte) (encodedKey[16] - 1), decodeString2 = (byte) decodeString, (byte) decodeString2).intern()));
    }

    // Builds the action name from the encoded byte table.
    private static String decodeString(short start, byte keyOffset, short size) {
        // The three parameters are scaled into a first character, a start index into encodedKey
        // and an output length; for example size 3 gives 22 - 6 = 16 bytes.
        int value = 99 - (start * 4);
        int index = 4 - (keyOffset * 2);
        int length = 22 - (size * 2);
        byte[] key = encodedKey;
        int pos = 0;
        byte[] out = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = last + index;
            index++;
        }
        // Each pass stores the running value as one byte and then adds the next table entry, so
        // index must stay inside encodedKey for length - 1 steps.
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor puts hibyte 0 in each char's upper
                // byte, so each byte b becomes the char (b & 0xff).
                return new String(out, 0);
            }
            pos++;
            value = value + key[index];
            index++;
        }
    }
}
