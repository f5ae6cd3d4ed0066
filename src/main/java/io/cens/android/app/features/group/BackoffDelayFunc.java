package io.cens.android.app.features.group;

import java.util.concurrent.TimeUnit;

import rx.b.e;
import rx.d_2;

/**
 * Waits 3^attempt seconds before the next attempt.
 */
final class BackoffDelayFunc implements e {

    private static final BackoffDelayFunc INSTANCE = new BackoffDelayFunc();

    private BackoffDelayFunc() {}

    @Override
    public Object call(Object value) {

        Integer attempts = (Integer) value;

        // For example, attempt 1 waits 3 s, attempt 2 waits 9 s and attempt 3 waits 27 s. Attempt
        // 0 would wait 1 s.
        return d_2.a((long) (Math.pow(3, attempts)), TimeUnit.SECONDS);
    }

    public static e getInstance() {
        return INSTANCE;
    }
}
