/*
 * Null-tolerant emptiness checks for any `CharSequence`. Null and length zero both count as empty;
 * whitespace-only text does not.
 */
package io.cens.data.util;

public final class StringUtils {

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence string) {
        return !isEmpty(string);
    }
}
