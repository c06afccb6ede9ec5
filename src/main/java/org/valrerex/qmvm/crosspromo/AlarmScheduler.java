/*
 * Cancels a broadcast alarm aimed at AlarmReceiver. createPendingIntent builds the same
 * package-scoped intent with request code 0 and no flags each time, so the result matches any
 * alarm set with an equal intent, and AlarmManager.cancel removes it. The system-service name
 * passed to getSystemService is produced by decodeString from a byte table.
 */
package org.valrerex.qmvm.crosspromo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

  private static AlarmManager getAlarmManager(Context context) {
      return (AlarmManager) context.getSystemService(decodeString(0, (short) 0, 0).intern());
  }

  public static void cancel(Context context) {
    PendingIntent pendingIntent = createPendingIntent(context);
    AlarmManager alarmManager = getAlarmManager(context);
    alarmManager.cancel(pendingIntent);
  }

  private static PendingIntent createPendingIntent(Context context) {
    Intent intent = new Intent(context, AlarmReceiver.class);
    // The package is part of the intent comparison used when PendingIntents are matched.
    intent.setPackage(context.getPackageName());
    return PendingIntent.getBroadcast(context, 0, intent, 0);
  }

  private static final byte[] encoded = {40, -17, -35, 105, -8, 14, -14, 8};
  private static int seed = 168;

  /**
   * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; it is computed in int and fits before widening
   * to long.
   */
  public static long intervalMillis = 24 * 60 * 60 * 1000;
  /**
   * 5 * 60 * 1000 = 300,000 ms, five minutes.
   */
  public static int delayMillis = 5 * 60 * 1000;

  // Builds the service name from the encoded byte table.
  private static String decodeString(int input, short add, int offset) {
    // The arguments are scaled into a first character, a table index and a length; for example
    // offset 1 gives a length of 1 * 3 + 5 = 8.
    int secret = input * 3 + 97;
    int index = add * 2 + 4;
    byte[] enc = AlarmScheduler.encoded;
    int counter = -1;
    int length = offset * 3 + 5;
    byte[] message = new byte[length];
    int last = length - 1;
    if (enc == null) {
      secret = -secret + index + 3;
      index++;
    }
    while (true) {
      counter++;
      message[counter] = (byte) secret;
      if (counter == last) {
        return new String(message, 0);
      }
      // Each following byte is the running value minus the table entry plus 3.
      secret = (-enc[index]) + secret + 3;
      index++;
    }
  }
}
