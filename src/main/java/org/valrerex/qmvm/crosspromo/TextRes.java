package org.valrerex.qmvm.crosspromo;

/**
 * String resource ids used by the promo code.
 */
public final class TextRes {
    public static final class Strings {
        /**
         * The same id as R.string.interests.
         */
        public static final int interests = R.string.interests;
    }
}
