/*
 * Builds the same retry schedule as RetryLocationSharingFunc, but from RetryCountSelector and
 * BackoffDelayFunc.
 */
package io.cens.android.app.features.group;

import rx.functions.Func1;
import rx.Observable;

final class RetryWithDelayFunc implements Func1 {

    private static final RetryWithDelayFunc INSTANCE = new RetryWithDelayFunc();

    private RetryWithDelayFunc() {}

    @Override
    public Object call(Object value) {
        final Observable<?> attempts =
                (Observable<?>) value;

        // The n-th notification is paired with n from range(1, 3), so at most three delays are
        // made: 3, 9 and 27 seconds.
        return Observable.zip(attempts,
                Observable.range(1, 3), RetryCountSelector.getInstance()).flatMap(BackoffDelayFunc.getInstance());
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

}
