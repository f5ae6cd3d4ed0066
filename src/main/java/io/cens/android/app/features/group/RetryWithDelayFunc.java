package io.cens.android.app.features.group;

import rx.b.e;
import rx.d_2;

final class RetryWithDelayFunc implements e {

    private static final RetryWithDelayFunc INSTANCE = new RetryWithDelayFunc();

    private RetryWithDelayFunc() {}

    @Override
    public Object call(Object value) {
        final d_2<?> attempts =
                (d_2<?>) value;

        // RetryCountSelector keeps only the attempt count, and BackoffDelayFunc turns that count
        // into a wait of 3^n seconds.
        return d_2.b(attempts,
                d_2.c(), RetryCountSelector.getInstance()).b(BackoffDelayFunc.getInstance());
    }

    public static e getInstance() {
        return INSTANCE;
    }

}
