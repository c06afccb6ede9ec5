/*
 * Four rotation states in quarter turns; the ordinals run 0 to 3, so ordinal × 90 gives degrees.
 */
package org.valrerex.qmvm.crosspromo;

public enum Rotation {
   NORMAL,
   ROTATION_90,
   ROTATION_180,
   ROTATION_270;
}
