/*
 * Gives logger implementations a lock-guarded level field that starts at INFO. It turns log calls
 * into calls to five abstract per-level methods that subclasses implement. The stored level is not
 * consulted when dispatching, so this class does not filter messages by it.
 */
package io.cens.android.sdk.core.logging;

import io.cens.android.sdk.core.annotations.Experimental;

@Experimental
public abstract class LoggerBase implements ILogger {

    private int logLevel = Levels.INFO;
    /**
     * Guards logLevel so that setLogLevel and getLogLevel called from different threads see a
     * consistent value.
     */
    private final Object lock = new Object();

    @Override
    public ILogger setLogLevel(int level) {
        synchronized (lock) {
            logLevel = level;
        }

        return this;
    }

    @Override
    public int getLogLevel() {
        synchronized (lock) {
            return logLevel;
        }
    }

    @Override
    public void log(int logLevel,
                    String timestamp,
                    String tag,
                    Throwable t) {

        // The level argument picks the method: for example, 5 (WARN) calls w. OFF (7) and any
        // value not listed match no case, so the message is dropped silently.
        switch (logLevel) {
            case Levels.VERBOSE:
                v(timestamp, tag, t);
                break;
            case Levels.DEBUG:
                d(timestamp, tag, t);
                break;
            case Levels.INFO:
                i(timestamp, tag, t);
                break;
            case Levels.WARN:
                w(timestamp, tag, t);
                break;
            case Levels.ERROR:
                e(timestamp, tag, t);
                break;
        }
    }

    @Override
    public void flush() {
    }

    public abstract void d(String timestamp,
                           String tag, Throwable t);

    public abstract void e(String timestamp,
                           String tag, Throwable t);

    public abstract void i(String timestamp,
                           String tag, Throwable t);

    public abstract void v(String timestamp,
                           String tag, Throwable t);

    public abstract void w(String timestamp,
                           String tag, Throwable t);
}
