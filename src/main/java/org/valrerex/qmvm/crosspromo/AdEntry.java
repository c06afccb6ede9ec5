/*
 * Pairs a name with any number of aliases; the varargs array is stored as passed.
 */
package org.valrerex.qmvm.crosspromo;

final class AdEntry {
  final String name;
  final String[] aliases;

  public AdEntry(String name, String... aliases) {
    this.name = name;
    this.aliases = aliases;
  }
}
