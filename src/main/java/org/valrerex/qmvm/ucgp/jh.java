package org.valrerex.qmvm.ucgp;

/**
 * Events of a screen's promo controller: gk is the default, cd offers the rating prompt.
 */
public enum jh {
    /**
     * Declaration order fixes ordinal(): gk is 0 and cd is 1.
     */
    gk,
    cd
}
