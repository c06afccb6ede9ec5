package org.valrerex.qmvm.crosspromo;

/**
 * Declares no methods.
 */
public interface AdapterSource {
}
