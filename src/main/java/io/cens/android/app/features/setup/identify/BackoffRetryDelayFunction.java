/*
 * Applies the same delay rule for RetryWithDelayFunction: each count becomes a one-shot timer,
 * three times longer than the one before.
 */
package io.cens.android.app.features.setup.identify;

import java.util.concurrent.TimeUnit;

final class BackoffRetryDelayFunction implements rx.functions.Func1<Integer, rx.Observable<Long>> {
    private static final BackoffRetryDelayFunction instance = new BackoffRetryDelayFunction();

    static rx.functions.Func1<Integer, rx.Observable<Long>> instance() {
        return instance;
    }

    private BackoffRetryDelayFunction() {
    }

    @Override
    public rx.Observable<Long> call(Integer retryCount) {
        // Counts 1, 2 and 3 give 3, 9 and 27 seconds, and the cast to long is exact for these
        // powers.
        return rx.Observable.timer((long) Math.pow(3, retryCount), TimeUnit.SECONDS);
    }
}
