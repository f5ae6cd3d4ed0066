package io.cens.android.app.core2;

import android.util.Log;

import io.cens.android.sdk.core.logging.ILogger;

import java.util.Locale;

/**
 * A static facade over an ILogger. Tags are prefixed with "APP-", and messages are formatted only
 * after the level check passes.
 */
public final class Logger {
    private static final String TAG = "APP";

    /**
     * Verbose log level, can be used for printing by for loop, etc.
     *
     * @param tag    custom tag
     * @param msg    custom log message
     * @param params optional parameters
     */
    public static void v(final String tag, final String msg,
                         final Object... params) {
        // The Log constants rise from VERBOSE to ERROR, so a message is passed on only when its
        // level is at or above the logger's configured level.
        if (getLogger() != null && getLogger().getLogLevel() <= Log.VERBOSE) {
            getLogger().log(Log.VERBOSE, createLogcatTag(tag),
                    format(msg, params), null);
        }
    }

    /**
     * General log level, can be used for printing by for loop, etc.
     */
    public static void d(final String tag, final String msg,
                         final Object... params) {
        if (getLogger() != null && getLogger().getLogLevel() <= Log.DEBUG) {
            getLogger().log(Log.DEBUG, createLogcatTag(tag),
                    format(msg, params), null);
        }
    }

    /**
     * Information log level, can be used for printing by for loop, etc.
     */
    public static void i(final String tag, final String msg,
                         final Object... params) {
        if (getLogger() != null && getLogger().getLogLevel() <= Log.INFO) {
            getLogger().log(Log.INFO, createLogcatTag(tag),
                    format(msg, params), null);
        }
    }

    /**
     * Warning log level, can be used for printing by for loop, etc.
     */
    public static void w(final String tag, final String msg,
                         final Object... params) {
        if (getLogger() != null && getLogger().getLogLevel() <= Log.WARN) {
            getLogger().log(Log.WARN, createLogcatTag(tag),
                    format(msg, params), null);
        }
    }

    /**
     * Error log level, can be used for printing exceptions and errors
     */
    public static void e(final String tag, final String msg,
                         final Object... params) {
        // Delegates with a null throwable, so no stack trace is logged.
        e(tag, null, msg, params);
    }

    /**
     * Error log level, can be used for printing exceptions and errors with the stack trace
     */
    public static void e(final String tag, final Throwable tr, final String msg,
                         final Object... params) {
        if (getLogger() != null && getLogger().getLogLevel() <= Log.ERROR) {
            getLogger().log(Log.ERROR, createLogcatTag(tag),
                    format(msg, params), tr);
        }
    }

    /**
     * Every public method checks for null first, so returning a logger here is enough to turn
     * logging on.
     */
    private static ILogger getLogger() {
        // No logger is configured, so logging is disabled.
        return null;
    }

    /**
     * For example, "Map" becomes "APP-Map".
     */
    private static String createLogcatTag(final String simpleTag) {
        return String.format(Locale.US, "%s-%s", TAG, simpleTag);
    }

    /**
     * msg is a format string, so a literal '%' must be written as "%%", or String.format throws.
     * Locale.US keeps number formatting the same on every device.
     */
    private static String format(final String msg, final Object... params) {
        return String.format(Locale.US, msg, params);
    }
}
