/*
 * Callback that receives an enum value typed as a raw Enum, so a constant of any enum type can be
 * passed.
 */
package org.valrerex.qmvm.crosspromo;

public interface EnumListener {
  void onEnumChanged(Enum abstractEnum);
}
