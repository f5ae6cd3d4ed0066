/*
 * Static logging front end. Each level method checks that a session logger exists and that its
 * level lets the message through, then passes an "APP-" prefixed tag and a US-locale formatted
 * message. The logger is looked up only when Environment.isInternal() is true; otherwise every
 * call returns without logging.
 */
package io.cens.android.app.core;

import io.cens.android.app.Environment;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.core.logging.ILogger;

import java.util.Locale;

public final class Logger {
  private static final String TAG = "APP";

  /**
   * getLogger() is called up to three times per call. The message is formatted only after the
   * level check passes, so filtered calls do no formatting.
   */
  public static void v(String tag, String message, Object ... args) {
    if (getLogger() != null && getLogger().getLogLevel() <= ILogger.Levels.VERBOSE){
      getLogger().log(ILogger.Levels.VERBOSE, createLogcatTag(tag), format(message, args), null);
    }
  }

  public static void d(String tag, String message, Object ... args) {
    if (getLogger() != null && getLogger().getLogLevel() <= ILogger.Levels.DEBUG) {
      getLogger().log(ILogger.Levels.DEBUG, createLogcatTag(tag), format(message, args), null);
    }
  }

  public static void i(String tag, String message, Object ... args) {
    if (getLogger() != null && getLogger().getLogLevel() <= ILogger.Levels.INFO) {
      getLogger().log(ILogger.Levels.INFO, createLogcatTag(tag), format(message, args), null);
    }
  }

  public static void w(String tag, String message, Object ... args) {
    if (getLogger() != null && getLogger().getLogLevel() <= ILogger.Levels.WARN) {
      getLogger().log(ILogger.Levels.WARN, createLogcatTag(tag), format(message, args), null);
    }
  }

  /**
   * Delegates with a null throwable.
   */
  public static void e(String tag, String message, Object ... args) {
    e(tag, null, message, args);
  }

  public static void e(String tag, Throwable e, String message, Object ... args) {
    if (getLogger() != null && getLogger().getLogLevel() <= ILogger.Levels.ERROR) {
      getLogger().log(ILogger.Levels.ERROR, createLogcatTag(tag), format(message, args), e);
    }
  }

  /**
   * Gets the session logger. Logging is gated to the internal environment.
   */
  private static ILogger getLogger() {
    // SessionManager.getInstance() is reached only in the internal environment, so other builds
    // never touch the SDK session here.
    return Environment.isInternal()
        ? SessionManager.getInstance().getLogger()
        : null;
  }

  /**
   * Builds a logcat tag for the specified tag.
   */
  private static String createLogcatTag(String tag) {
    // For example, tag "Trip" becomes "APP-Trip".
    return String.format(Locale.US, "%s-%s", TAG, tag);
  }

  /**
   * Formats a log message using the US locale.
   */
  private static String format(String message, Object[] args) {
    // The message is used as a format pattern even when args is empty, so a literal percent sign
    // must be written as %%.
    return String.format(Locale.US, message, args);
  }
}
