package io.cens.android.app.features.setup.identify;

/**
 * Used by joinGroups. The retry delay depends only on the Integer paired with each
 * failure. The error itself is dropped.
 */
final class RetryWithDelayOnce implements rx.functions.Func1<rx.Observable<? extends Throwable>, rx.Observable<?>> {
    private static final RetryWithDelayOnce instance = new RetryWithDelayOnce();

    private RetryWithDelayOnce() {
    }

    public static rx.functions.Func1<rx.Observable<? extends Throwable>, rx.Observable<?>> instance() {
        return instance;
    }

    @Override
    public rx.Observable<?> call(rx.Observable<? extends Throwable> attempts) {
        return rx.Observable.zip(attempts, rx.Observable.range(1, 3), IntegerSelectorFirst.instance())
                .flatMap(BackoffDelayFunction.instance());
    }
}
