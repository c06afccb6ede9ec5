package org.valrerex.qmvm.crosspromo;

/**
 * Layout, animation and view ids of the promo interstitial.
 */
public final class PromoResources {
    /**
     * The layout inflated for the promo interstitial.
     */
    public static final class Layouts {
        public static final int app_interstitial_layout = R.layout.app_interstitial_layout;
    }

    /**
     * The rotate animations used by the promo interstitial.
     */
    public static final class Anims {
        public static final int rotate_in = R.anim.rotate_in;
        public static final int rotate_out = R.anim.rotate_out;
    }

    public static final class ResIds {
        public static final int cp_interstitial_title = R.id.cp_interstitial_title;
        public static final int cp_interstitial_image = R.id.cp_interstitial_image;
        public static final int cp_interstitial_rating = R.id.cp_interstitial_rating;
        public static final int cp_interstitial_description = R.id.cp_interstitial_description;
        public static final int redirect = R.id.redirect;
        public static final int pager = R.id.pager;
    }
}
