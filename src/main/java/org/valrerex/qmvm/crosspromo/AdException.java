/*
 * Checked exception that adds no state or constructors of its own.
 */
package org.valrerex.qmvm.crosspromo;

public class AdException extends Exception {
}
