/*
 * Turns a retry count into a one-shot timer that delays the next attempt; RetryWithDelayOnce
 * supplies the counts.
 */
package io.cens.android.app.features.setup.identify;

import java.util.concurrent.TimeUnit;

final class BackoffDelayFunction implements rx.functions.Func1<Integer, rx.Observable<Long>> {
    private static final BackoffDelayFunction instance = new BackoffDelayFunction();

    static rx.functions.Func1<Integer, rx.Observable<Long>> instance() {
        return instance;
    }

    private BackoffDelayFunction() {
    }

    @Override
    public rx.Observable<Long> call(Integer retryCount) {
        // Counts 1, 2 and 3 give waits of 3, 9 and 27 seconds.
        return rx.Observable.timer((long) Math.pow(3, retryCount), TimeUnit.SECONDS);
    }
}
