/*
 * Turns a retry attempt number into a one-shot timer whose delay grows by powers of three, and is
 * shared through getInstance with RetryWithDelayFunc.
 */
package io.cens.android.app.features.group;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.Observable;

/**
 * Waits 3^attempt seconds before the next attempt.
 */
final class BackoffDelayFunc implements Func1 {

    private static final BackoffDelayFunc INSTANCE = new BackoffDelayFunc();

    private BackoffDelayFunc() {}

    @Override
    public Object call(Object value) {

        Integer attempts = (Integer) value;

        // Attempt 1 waits 3 seconds, 2 waits 9, and 3 waits 27.
        return Observable.timer((long) (Math.pow(3, attempts)), TimeUnit.SECONDS);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
