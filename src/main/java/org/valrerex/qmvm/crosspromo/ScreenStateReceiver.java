package org.valrerex.qmvm.crosspromo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records screen events in static fields, shared by every receiver instance in the process.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    private static long screenOffTime = 0;
    private static long triggerTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getAction();
        // A decoded action, compared first, marks the trigger time and clears the screen-off time.
        if (event.equals(decode(encodedAction[9], encodedAction[9], (byte) -encodedAction[8]).intern())) {
            triggerTime = System.currentTimeMillis();
            screenOffTime = 0;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            triggerTime = 0;
            screenOffTime = System.currentTimeMillis();
        }
    }

    /**
     * True once 2000 ms have passed since the last trigger; with a trigger time of 0 it is always
     * true.
     */
    public static boolean hasDelayPassed() {
        return System.currentTimeMillis() - 2000 >= triggerTime;
    }

    private static final byte[] encodedAction = { 31, 78, -57, 125, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -42, 11, -20, 8, -5, -14, -22, 11, -4 };
    private static int key = 254;

    /**
     * Output length is 31 - sizeKey*2, the first byte is valueKey*2 + 97, and each step subtracts
     * the next entry and 5, starting at index startKey + 5.
     */
    private static String decode(int sizeKey, short valueKey, byte startKey) {
        int pos = startKey + 4;
        int value = valueKey * 2 + 97;
        int size = 31 - sizeKey * 2;
        int count = -1;
        byte array[] = encodedAction;
        byte results[] = new byte[size];
        int last = size - 1;
        if (array == null) {
            value = pos + -value - 5;
        }
        while (true) {
            count++;
            pos++;
            results[count] = (byte) value;
            if (count == last) {
                break;
            }
            value = value + -array[pos] - 5;
        }
        return new String(results, 0);
    }
}
