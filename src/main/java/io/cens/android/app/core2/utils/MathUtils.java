package io.cens.android.app.core2.utils;

/**
 * Math utilities.
 */
public final class MathUtils {

  /**
   * Ensures an integer is between two bounds.
   */
  public static int clamp(Integer value, Integer min, Integer max) {
    // value <= min returns min, then value >= max returns max; e.g. clamp(15, 0, 10) is 10. Null
    // arguments throw on unboxing.
    if (Math.min(value, min) == value) {
      return min;
    } else if (Math.max(value, max) == value) {
      return max;
    } else {
      return value;
    }
  }

  /**
   * Ensures a long is between two bounds.
   */
  public static long clamp(Long value, Long min, Long max) {
    if (Math.min(value, min) == value) {
      return min;
    } else if (Math.max(value, max) == value) {
      return max;
    } else {
      return value;
    }
  }

  /**
   * Ensures a float is between two bounds.
   */
  public static float clamp(Float value, Float min, Float max) {
    // A NaN value fails both comparisons and is returned as NaN.
    if (Math.min(value, min) == value) {
      return min;
    } else if (Math.max(value, max) == value) {
      return max;
    } else {
      return value;
    }
  }

  /**
   * Ensures a double is between two bounds.
   */
  public static double clamp(Double value, Double min, Double max) {
    // Same rule as the float version; NaN passes through unchanged.
    if (Math.min(value, min) == value) {
      return min;
    } else if (Math.max(value, max) == value) {
      return max;
    } else {
      return value;
    }
  }
}
