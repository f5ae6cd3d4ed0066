/*
 * Forwards every ILogger call to a fixed list of loggers, in the order they were passed to the
 * constructor. It holds no level of its own, so setLogLevel, log and flush are repeated on each
 * member.
 */
package io.cens.android.sdk.core.logging;

import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.core.internal.utils.Check;

import java.util.ArrayList;
import java.util.List;

@Experimental
public final class CompositeLogger implements ILogger {

    private final List<ILogger> loggers;

    CompositeLogger(ILogger... loggers) {
        Check.notNull(loggers, "loggers");

        this.loggers = new ArrayList<>();
        for (int index = 0; index < loggers.length; index++) {
            this.loggers.add(loggers[index]);
        }
    }

    @Override
    public final ILogger setLogLevel(int level) {
        for (ILogger logger : loggers) {
            logger.setLogLevel(level);
        }

        return this;
    }

    @Override
    public final int getLogLevel() {
        // Only the first member is read. After setLogLevel on this composite all members agree,
        // but a member changed directly may differ. An empty composite reports OFF.
        return loggers.size() > 0 ? loggers.get(0).getLogLevel() : Levels.OFF;
    }

    @Override
    public final void log(int level,
                          String timestamp,
                          String message,
                          Throwable error) {

        for (ILogger logger : loggers) {
            logger.log(level, timestamp, message, error);
        }
    }

    @Override
    public final void flush() {
        for (ILogger logger : loggers) {
            logger.flush();
        }
    }
}
