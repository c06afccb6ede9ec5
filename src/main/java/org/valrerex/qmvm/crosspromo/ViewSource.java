package org.valrerex.qmvm.crosspromo;

/**
 * Adds no members, so a ViewSource offers only what AdInstance does.
 */
public interface ViewSource extends AdInstance {
}
