package org.valrerex.qmvm.crosspromo;

import android.content.Context;

/**
 * Base for promo conditions where subclasses supply check, while isSupported and isBlocked return
 * false unless overridden.
 */
public abstract class PromoCondition {
    public boolean isSupported(Context context) throws Exception {
        return false;
    }

    public abstract boolean check(Context context) throws Exception;

    public boolean isBlocked(Context context) throws Exception {
        return false;
    }
}
