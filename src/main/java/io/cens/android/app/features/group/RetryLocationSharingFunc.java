package io.cens.android.app.features.group;

import rx.b.e;
import rx.d_2;

final class RetryLocationSharingFunc implements e {

    private static final RetryLocationSharingFunc INSTANCE = new RetryLocationSharingFunc();

    private RetryLocationSharingFunc() {}

    @Override
    public Object call(Object value) {
        // Same retry pipeline as RetryWithDelayFunc, built from RetryAttemptSelector and
        // RetryBackoffDelayFunc instead.
        return d_2.b((d_2)value,
                d_2.c(), RetryAttemptSelector.getInstance()).b(RetryBackoffDelayFunc.getInstance());
    }

    public static e getInstance() {
        return INSTANCE;
    }
}
