package io.cens.android.app.features.group;

import java.util.concurrent.TimeUnit;

import rx.b.e;
import rx.d_2;

/**
 * Waits 3^attempt seconds before the next attempt.
 */
final class RetryBackoffDelayFunc implements e {

    private static final RetryBackoffDelayFunc INSTANCE = new RetryBackoffDelayFunc();

    private RetryBackoffDelayFunc() {}

    @Override
    public Object call(Object value) {

        Integer attempts = (Integer) value;

        // For example, attempt 1 waits 3 s, attempt 2 waits 9 s and attempt 4 waits 81 s.
        return d_2.a((long) (Math.pow(3, attempts)), TimeUnit.SECONDS);
    }

    public static e getInstance() {
        return INSTANCE;
    }
}
