package io.cens.android.sdk.core.logging;

import android.util.Log;

import io.cens.android.sdk.core.annotations.Experimental;

/**
 * A logger implementation that routes messages to the Android system log file (Also known as
 * logcat).
 */
@Experimental
public final class LocalLogger extends LoggerBase {

    /**
     * Package-private; instances come from LoggerFactory.
     */
    LocalLogger() {
    }

    /**
     * {@inheritDoc}
     * A log level of {@link android.util.Log#VERBOSE} is required to see a VERBOSE message in
     * logcat.
     */
    @Override
    public final void v(String timestamp,
                        String tag,
                        Throwable t) {

        // The timestamp argument becomes the logcat tag, and the tag argument becomes the message
        // text.
        Log.v(timestamp, tag, t);
    }

    /**
     * {@inheritDoc}
     * A log level of {@link android.util.Log#DEBUG} is required to see a DEBUG message in logcat.
     */
    @Override
    public final void d(String timestamp,
                        String tag,
                        Throwable t) {

        Log.d(timestamp, tag, t);
    }

    /**
     * {@inheritDoc}
     * A log level of {@link android.util.Log#INFO} is required to see an INFO message in logcat.
     */
    @Override
    public final void i(String timestamp,
                        String tag,
                        Throwable t) {

        Log.i(timestamp, tag, t);
    }

    /**
     * {@inheritDoc}
     * A log level of {@link android.util.Log#WARN} is required to see a WARN message in logcat.
     */
    @Override
    public final void w(String timestamp,
                        String tag,
                        Throwable t) {

        Log.w(timestamp, tag, t);
    }

    /**
     * {@inheritDoc}
     * A log level of {@link android.util.Log#ERROR} is required to see an ERROR message in logcat.
     */
    @Override
    public final void e(String timestamp,
                        String tag,
                        Throwable t) {

        Log.e(timestamp, tag, t);
    }
}
