package org.valrerex.qmvm.crosspromo;

import java.util.Calendar;

public final class ConfigState {
    public static Calendar getNow() {
        // Returns a new Calendar on each call, set to now in the default time zone and locale.
        return Calendar.getInstance();
    }
}
