package io.cens.android.sdk.core.internal.utils;

import java.util.Locale;

/**
 * Language helpers for request headers.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /**
     * @return The Accept-Language header value for the default locale, e.g. "en-US".
     */
    public static String getAcceptLanguage() {
        final Locale locale = Locale.getDefault();
        final String language = locale.getLanguage();
        if (language == null || language.isEmpty()) {
            return "en";
        }
        final String country = locale.getCountry();
        return country == null || country.isEmpty() ? language : language + "-" + country;
    }
}
