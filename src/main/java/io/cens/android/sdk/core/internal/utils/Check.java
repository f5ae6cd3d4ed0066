/*
 * Static argument guards that return silently on valid input and otherwise throw
 * IllegalArgumentException. Numeric messages include the rejected value; positiveOrZero reuses
 * equalsOrLargerThan with a floor of 0.
 */
package io.cens.android.sdk.core.internal.utils;

import android.text.TextUtils;

/**
 * Argument checks. Each throws an IllegalArgumentException naming the argument when it fails.
 */
public final class Check {

    private Check() {
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void notNullOrEmpty(String value, String name) {
        // TextUtils.isEmpty rejects both null and "", while whitespace-only strings such as " "
        // pass.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(name + " must not be null or empty");
        }
    }

    public static void equalsOrLargerThan(long value, String name, long min) {
        // Inclusive bound: value 5 with min 5 passes, 4 fails.
        if (value < min) {
            throw new IllegalArgumentException(name + " must be >= " + min + " (was " + value + ")");
        }
    }

    public static void positiveOrZero(long value, String name) {
        equalsOrLargerThan(value, name, 0);
    }

    public static void largerThan(long value, String name, long other, String otherName) {
        // Strict: equal values fail, e.g. value 10 with other 10 throws.
        if (value <= other) {
            throw new IllegalArgumentException(name + " (" + value + ") must be larger than "
                    + otherName + " (" + other + ")");
        }
    }

    /** min and max are both accepted. */
    public static void inRange(int value, String name, int min, int max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(name + " must be in [" + min + ", " + max + "] (was " + value + ")");
        }
    }

    public static void inRangeInclusive(double value, String name, double min, double max) {
        // The negated conjunction makes NaN fail, since every comparison with NaN is false.
        if (!(value >= min && value <= max)) {
            throw new IllegalArgumentException(name + " must be in [" + min + ", " + max + "] (was " + value + ")");
        }
    }

    public static void isInstanceOf(Object value, String name, Class<?> type) {
        // Class.isInstance is false for null, so a null value fails; subclasses of type pass.
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException(name + " must be an instance of " + type.getName());
        }
    }
}
