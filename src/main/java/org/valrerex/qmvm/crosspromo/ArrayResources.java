package org.valrerex.qmvm.crosspromo;

/**
 * Array resource ids used by the promo code.
 */
public final class ArrayResources {
    public static final class Arrays {
        /**
         * Each field repeats an R id so that callers need only this class.
         */
        public static final int devices = R.array.devices;
        public static final int promoted_apps = R.array.promoted_apps;
    }
}
