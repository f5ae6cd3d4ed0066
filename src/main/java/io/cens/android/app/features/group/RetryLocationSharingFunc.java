/*
 * Turns a stream of error notifications into a delayed retry signal.
 */
package io.cens.android.app.features.group;

import rx.functions.Func1;
import rx.Observable;

final class RetryLocationSharingFunc implements Func1 {

    private static final RetryLocationSharingFunc INSTANCE = new RetryLocationSharingFunc();

    private RetryLocationSharingFunc() {}

    @Override
    public Object call(Object value) {
        // Each error is zipped with 1, 2, 3, and zip ends once range is used up. Each attempt then
        // waits through RetryBackoffDelayFunc: 3, 9, then 27 seconds.
        return Observable.zip((Observable)value,
                Observable.range(1, 3), RetryAttemptSelector.getInstance()).flatMap(RetryBackoffDelayFunc.getInstance());
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
