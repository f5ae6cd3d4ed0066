/*
 * Shared RxJava error handler that forwards every Throwable to GroupActivity's marker-error
 * logging; getInstance always returns the same stateless instance.
 */
package io.cens.android.app.features.group;

import rx.functions.Action1;

final class ErrorCallback implements Action1<Throwable> {

    private static final ErrorCallback instance = new ErrorCallback();

    private ErrorCallback() {}

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable throwable) {
        GroupActivity.logMarkerError(throwable);
    }

}
