package io.cens.android.sdk.ubi.internal.models;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Compares a text, upper-cased, with another text.
 */
public final class TextMatcher {
    /**
     * Only text1 is upper-cased, with Locale.US, so text2 must already be upper-case to match. A
     * null or empty text1 never matches.
     */
    public static boolean equalsIgnoreCase(String text1, String text2) {
        return !TextUtils.isEmpty(text1) && TextUtils.equals(text1.toUpperCase(Locale.US), text2);
    }
}
