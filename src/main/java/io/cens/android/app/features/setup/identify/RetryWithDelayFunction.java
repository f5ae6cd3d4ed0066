package io.cens.android.app.features.setup.identify;

/**
 * Used by createGroup. The delay depends only on the Integer paired with each failed attempt, and
 * the error is discarded.
 */
final class RetryWithDelayFunction implements rx.b.e<rx.d_2<? extends Throwable>, rx.d_2<?>> {
    private static final RetryWithDelayFunction instance = new RetryWithDelayFunction();

    public static rx.b.e<rx.d_2<? extends Throwable>, rx.d_2<?>> instance() {
        return instance;
    }

    private RetryWithDelayFunction() {
    }

    @Override
    public rx.d_2<?> call(rx.d_2<? extends Throwable> attempts) {
        return rx.d_2.b(attempts, rx.d_2.c(), IntegerSelectorSecond.instance())
                .b(BackoffRetryDelayFunction.instance());
    }
}
