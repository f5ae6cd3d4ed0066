package io.cens.android.app.features.setup.identify;

import java.util.concurrent.TimeUnit;

final class BackoffDelayFunction implements rx.b.e<Integer, rx.d_2<Long>> {
    private static final BackoffDelayFunction instance = new BackoffDelayFunction();

    static rx.b.e<Integer, rx.d_2<Long>> instance() {
        return instance;
    }

    private BackoffDelayFunction() {
    }

    @Override
    public rx.d_2<Long> call(Integer retryCount) {
        // Delay is 3^retryCount seconds, for example 0 gives 1 s, 1 gives 3 s, 2 gives 9 s.
        return rx.d_2.a((long) Math.pow(3, retryCount), TimeUnit.SECONDS);
    }
}
