/*
 * Routes SDK log calls to a single pluggable ILogger and drops any message whose level is below
 * the installed logger's level. Each emitted message gets a prefixed tag and is formatted in
 * Locale.US with the calling thread's name appended. Until install is called, every log call is a
 * no-op.
 */
package io.cens.android.sdk.core.internal.utils;

import android.util.Log;

import io.cens.android.sdk.core.logging.ILogger;

import java.util.Locale;

public final class Logger {

    /**
     * Singleton logger instance
     */
    private static volatile ILogger logger;

    /**
     * Replaces the logger for all threads at once because the field is volatile; passing null
     * turns logging off again.
     */
    public static void install(final ILogger newLogger) {
        logger = newLogger;
    }

    public static ILogger getLogger() {
        return logger;
    }

    /**
     * The message is passed as the %s argument, so any % signs in it print as they are; trace
     * lines are logged at INFO level.
     */
    public static void t(final String tag, final String message) {
        i(tag, "[TRACE] %s", message);
    }

    public static void v(final String tag, final String message, final Object... args) {
        // Log priorities rise from VERBOSE (2) to ERROR (6); with a logger level of WARN (5), v, d
        // and i skip, while w and e log.
        if (currentLogLevel() <= Log.VERBOSE) {
            logger.log(Log.VERBOSE, formatTag(tag), formatMessage(message, args), null);
        }
    }

    public static void d(final String tag, final String message, final Object... args) {
        if (currentLogLevel() <= Log.DEBUG) {
            logger.log(Log.DEBUG, formatTag(tag), formatMessage(message, args), null);
        }
    }

    public static void i(final String tag, final String message, final Object... args) {
        if (currentLogLevel() <= Log.INFO) {
            logger.log(Log.INFO, formatTag(tag), formatMessage(message, args), null);
        }
    }

    public static void w(final String tag, final String message, final Object... args) {
        if (currentLogLevel() <= Log.WARN) {
            logger.log(Log.WARN, formatTag(tag), formatMessage(message, args), null);
        }
    }

    public static void e(final String tag, final String message, final Object... args) {
        e(tag, null, message, args);
    }

    public static void e(final String tag, final Throwable e, final String message, final Object... args) {
        if (currentLogLevel() <= Log.ERROR) {
            logger.log(Log.ERROR, formatTag(tag), formatMessage(message, args), e);
        }
    }

    public static void flush() {
        // Flushing with no installed logger does nothing.
        if (logger != null) {
            logger.flush();
        }
    }

    // Without an installed logger, nothing is logged
    private static int currentLogLevel() {
        return logger != null ? logger.getLogLevel() : Log.ASSERT;
    }

    private static String formatTag(final String tag) {
        // The tag "Net", for example, becomes "ExampleSDK-Net".
        return String.format(Locale.US, "%s-%s", "ExampleSDK", tag);
    }

    private static String formatMessage(final String message, final Object... args) {
        // The message is a format string, so a literal % must be written %%; a thread named "pool
        // 1" is shown as thread=pool_1.
        return "[Example] " + String.format(Locale.US, message, args) + " thread=" + Thread.currentThread().getName().replaceAll(" ", "_");
    }
}
