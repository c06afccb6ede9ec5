package org.valrerex.qmvm.crosspromo;

/**
 * What a rating listener gets back, so it can close the prompt.
 */
public interface RatingView {
    void close();
}
