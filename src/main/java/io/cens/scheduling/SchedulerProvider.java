package io.cens.scheduling;

import rx.Scheduler;

/**
 * The scheduler that tasks deliver their results on.
 */
public interface SchedulerProvider {
    Scheduler getScheduler();
}
