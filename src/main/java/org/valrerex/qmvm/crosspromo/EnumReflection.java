/*
 * Maps between positions and constants of a class loaded by name through ClassRefCache, calling
 * its values(), its equals and its static gk field by reflection. Each reflective failure is
 * unwrapped and rethrown unchecked.
 */
package org.valrerex.qmvm.crosspromo;

/**
 * Looks up org.valrerex.qmvm.ucgp.jh by reflection through ClassRefCache.
 */
public class EnumReflection {
  @SuppressWarnings("all")
  public static Enum enumAt(int index) {
    try {
      Object[] values;
      try {
        // For an InvocationTargetException, getCause yields the exception that values() itself
        // threw, so the caller sees that exception.
        values = (Object[]) ClassRefCache.get("org.valrerex.qmvm.ucgp.jh").getMethod("values", null).invoke(null, null);
      } catch (Throwable e) {
        throw e.getCause();
      }
      Enum result;
      // Index 0 is excluded along with negative and too-large indices; with four constants, 1 to 3
      // map to values()[index], while 0, -1 or 4 return the gk field.
      if (index < values.length && index > 0) {
        Enum[] enums;
        try {
          enums = (Enum[]) ClassRefCache.get("org.valrerex.qmvm.ucgp.jh").getMethod("values", null).invoke(null, null);
        } catch (Throwable e) {
          throw e.getCause();
        }
        result = enums[index];
      } else {
        // Out of range: fall back to the default constant.
        result = (Enum) ClassRefCache.get("org.valrerex.qmvm.ucgp.jh").getField("gk").get(null);
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @SuppressWarnings("all")
  public static int ordinalOf(Enum abstractEnum) {
    try {
      Object[] values;
      int index;
      try {
        values = (Object[]) ClassRefCache.get("org.valrerex.qmvm.ucgp.jh").getMethod("values", null).invoke(null, null);
        index = 0;
      } catch (Throwable e) {
        throw e.getCause();
      }
      // Linear search that compares each constant with the argument through its equals and returns
      // the first matching position; if nothing matches, it returns -1, which includes a null
      // argument because Enum.equals(null) is false.
      for (; index < values.length; index++) {
        Object value = values[index];
        boolean result;
        try {
          Object[] args = {abstractEnum};
          result = (Boolean) ClassRefCache.get("org.valrerex.qmvm.ucgp.jh").getMethod("equals", Object.class)
              .invoke(value, args);
        } catch (Throwable e) {
          throw e.getCause();
        }
        if (result) {
          return index;
        }
      }
      return -1;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable propagates unchanged; the
    // RuntimeException return type exists only so callers can write throw rethrow(...).
    throw (T) thrown;
  }
}
