package io.cens.android.app.features.setup.identify;

/**
 * Used by showGroupInvitations. The retry delay depends only on the Integer paired with each
 * failure. The error itself is dropped.
 */
final class RetryWithDelayOnce implements rx.b.e<rx.d_2<? extends Throwable>, rx.d_2<?>> {
    private static final RetryWithDelayOnce instance = new RetryWithDelayOnce();

    private RetryWithDelayOnce() {
    }

    public static rx.b.e<rx.d_2<? extends Throwable>, rx.d_2<?>> instance() {
        return instance;
    }

    @Override
    public rx.d_2<?> call(rx.d_2<? extends Throwable> attempts) {
        return rx.d_2.b(attempts, rx.d_2.c(), IntegerSelectorFirst.instance())
                .b(BackoffDelayFunction.instance());
    }
}
