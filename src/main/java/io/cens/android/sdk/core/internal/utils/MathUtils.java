/*
 * Small numeric helpers: range clamping for the boxed number types, a running mean over a list,
 * and upper-case hex encoding of bytes.
 */
package io.cens.android.sdk.core.internal.utils;

import java.util.List;

/**
 * This class contains a few helpful utility methods for dealing with primitive values.
 */
public final class MathUtils {
    private final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static int clamp(final Integer value, final Integer min, final Integer max) {
        // Compares unboxed values, so a null argument throws NullPointerException. For clamp(15,
        // 0, 10), min(15, 0) is 0, not 15, and max(15, 10) is 15, so 10 is returned; clamp(-3, 0,
        // 10) returns 0 and clamp(5, 0, 10) returns 5.
        return Math.min(value, min) == value ? min : (Math.max(value, max) == value ? max : value);
    }

    public static long clamp(final Long value, final Long min, final Long max) {
        return Math.min(value, min) == value ? min : (Math.max(value, max) == value ? max : value);
    }

    public static float clamp(final Float value, final Float min, final Float max) {
        // For a NaN value both equality tests fail, so NaN is returned unchanged.
        return Math.min(value, min) == value ? min : (Math.max(value, max) == value ? max : value);
    }

    public static double clamp(final Double value, final Double min, final Double max) {
        return Math.min(value, min) == value ? min : (Math.max(value, max) == value ? max : value);
    }

    public static int meanInt(final List<Integer> samples) {
        // Keeps a running mean by adding (sample - mean) / n for the nth sample instead of summing
        // all samples; an empty list gives 0.
        int mean = samples.isEmpty() ? 0 : samples.get(0);
        for (int i = 1, n = 1; i < samples.size(); ++i) {
            // Integer division truncates each step, so [1, 2] gives 1 rather than 1.5, and [0, 0,
            // 3] gives 1.
            mean += (samples.get(i) - mean) / ++n;
        }
        return mean;
    }

    public static long meanLong(final List<Long> samples) {
        long mean = samples.isEmpty() ? 0 : samples.get(0);
        for (int i = 1, n = 1; i < samples.size(); ++i) {
            mean += (samples.get(i) - mean) / ++n;
        }
        return mean;
    }

    public static float meanFloat(final List<Float> samples) {
        float mean = samples.isEmpty() ? 0 : samples.get(0);
        for (int i = 1, n = 1; i < samples.size(); ++i) {
            mean += (samples.get(i) - mean) / ++n;
        }
        return mean;
    }

    public static double meanDouble(final List<Double> samples) {
        double mean = samples.isEmpty() ? 0 : samples.get(0);
        for (int i = 1, n = 1; i < samples.size(); ++i) {
            mean += (samples.get(i) - mean) / ++n;
        }
        return mean;
    }

    /**
     *
     * Construct a hex string from a byte array.
     *
     * @param bytes The byte array.
     * @return A hex string representation of the byte array.
     */
    public static String toHex(final byte[] bytes) {
        // An empty array gives an empty string.
        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes to 0 to 255, so (byte) -1 becomes FF; each
            // byte fills chars 2i and 2i + 1, so {10, -1} gives "0AFF".
            int v = bytes[i] & 0xFF;
            chars[i << 1] = hexDigits[v >>> 4];
            chars[(i << 1) + 1] = hexDigits[v & 0xF];
        }
        return new String(chars);
    }
}
