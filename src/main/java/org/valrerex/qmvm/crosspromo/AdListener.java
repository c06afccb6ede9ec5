package org.valrerex.qmvm.crosspromo;

/**
 * Declares no methods; AdapterSettings keeps one as its listener.
 */
public interface AdListener {
}
