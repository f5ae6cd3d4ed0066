/*
 * Retry schedule for the location-sharing update in createGroup: each failure is paired with a
 * count from 1 to 3, and a retry follows after 3, 9 or 27 seconds.
 */
package io.cens.android.app.features.setup.identify;

final class RetryWithDelayFunction implements rx.functions.Func1<rx.Observable<? extends Throwable>, rx.Observable<?>> {
    private static final RetryWithDelayFunction instance = new RetryWithDelayFunction();

    public static rx.functions.Func1<rx.Observable<? extends Throwable>, rx.Observable<?>> instance() {
        return instance;
    }

    private RetryWithDelayFunction() {
    }

    @Override
    public rx.Observable<?> call(rx.Observable<? extends Throwable> attempts) {
        return rx.Observable.zip(attempts, rx.Observable.range(1, 3), IntegerSelectorSecond.instance())
                .flatMap(BackoffRetryDelayFunction.instance());
    }
}
