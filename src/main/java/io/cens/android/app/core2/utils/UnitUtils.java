package io.cens.android.app.core2.utils;

import java.util.Locale;

/**
 * Miscellaneous unit conversion utilities.
 */
public final class UnitUtils {

  /**
   * Check whether the device locale uses the metric system
   * or not.
   *
   * @return true if it is a metric locale, false otherwise
   */
  public static boolean isMetricLocale() {
    Locale locale = Locale.getDefault();
    // Only the exact en_US and en_GB locales count as non-metric; es_US, for example, is treated
    // as metric.
    return !(locale.equals(Locale.US) || locale.equals(Locale.UK));
  }

  /**
   * Convert meters to miles.
   *
   * @param meters The distance in meters
   * @return The distance in miles
   */
  public static double toMiles(float meters) {
    return toMiles(meters, true);
  }

  /**
   * Convert meters to miles.
   *
   * @param meters The distance in meters
   * @param roundUp Should the distance be rounded up
   * @return The distance in miles
   */
  public static double toMiles(float meters, boolean roundUp) {
    double miles = meters * 0.000621371;
    if (roundUp) {
      // Rounds up to whole miles: 1609 m is 0.9998 mi and becomes 1, 1700 m becomes 2.
      miles = Math.ceil(miles);
    }
    return miles;
  }

  /**
   * Convert meters to kilometers.
   *
   * @param meters The distance in meters
   * @return The distance in kilometers
   */
  public static double toKilometers(float meters) {
      // Always rounds up: 1001 m gives 2.0 km; 0 m stays 0.
      return Math.ceil(meters / 1000f);
  }
}
