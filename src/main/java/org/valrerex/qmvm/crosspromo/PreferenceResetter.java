/*
 * Startup action that stores 0 under the "dsoc" key in the default shared preferences; apply()
 * saves asynchronously, so the value may not be on disk when execute returns.
 */
package org.valrerex.qmvm.crosspromo;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceResetter implements StartupAction {

  @Override
  public void execute(Context context) throws Exception {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putInt("dsoc", 0)
        .apply();
  }
}
