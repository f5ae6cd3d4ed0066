/*
 * Converts meters to miles or kilometers and picks the unit system from the default locale,
 * treating every locale except US and UK as metric.
 */
package io.cens.android.app.core.utils;

import java.util.Locale;

public final class UnitUtils {

    public static boolean isMetricLocale() {
        Locale userLocale = Locale.getDefault();
        return !userLocale.equals(Locale.US) && !userLocale.equals(Locale.UK);
    }

    public static double toMiles(float meters) {
        return meters * 0.000621371;
    }

    public static double toKilometers(float meters) {
        return meters / 1000f;
    }

}
