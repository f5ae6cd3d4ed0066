package io.cens.scheduling;

import java.util.concurrent.Executor;

/**
 * Runs tasks' work off the main thread.
 */
public interface ThreadExecutor extends Executor {
}
