package org.valrerex.qmvm.crosspromo;

/**
 * Adds nothing to AdInstance.
 */
public interface AdSource extends AdInstance {
}
