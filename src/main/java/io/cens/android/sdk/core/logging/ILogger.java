package io.cens.android.sdk.core.logging;

import io.cens.android.sdk.core.annotations.Experimental;

/**
 * Interface defining the logger methods.
 */
@Experimental
public interface ILogger {

    /**
     * Sets the logging level. See {@link io.cens.android.sdk.core.logging.ILogger.Levels} for
     * valid values.
     *
     * @param level The logging level.
     * @return The ILogger object.
     */
    ILogger setLogLevel(int level);

    /**
     * Returns the level last set, or the implementation's default.
     */
    int getLogLevel();

    /**
     * Logs a message with the specified level and tag.
     *
     * @param level A log level valid value.
     * @param timestamp The tag under which the log is issued.
     * @param description The log message.
     * @param t An associated exception. May be null.
     */
    void log(int level,
             String timestamp,
             String description,
             Throwable t);


    /**
     * Flushes the logs (if supported). Implementations are not required to do anything except
     * call this function if there's nothing to flush.
     */
    void flush();

    /**
     * Provides valid values for the log level.
     */
    class Levels {

        /**
         * Values match the android.util.Log priority constants, so they can be passed to logcat.
         */
        public static final int VERBOSE = 2; /*{@link android.util.Log.VERBOSE} */
        public static final int DEBUG = 3; /*{@link android.util.Log.DEBUG} */
        public static final int INFO = 4; /*{@link android.util.Log.INFO} */
        public static final int WARN = 5; /*{@link android.util.Log.WARN} */
        public static final int ERROR = 6; /*{@link android.util.Log.ERROR} */
        /**
         * No matching Log constant. LoggerBase.log drops messages at this level.
         */
        public static final int OFF = 7;
    }
}
