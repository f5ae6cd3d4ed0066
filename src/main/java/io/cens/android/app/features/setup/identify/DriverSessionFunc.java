/*
 * Untyped RxJava Func1 that ignores its input and returns whatever the held presenter's
 * createDriverSession() yields.
 */
package io.cens.android.app.features.setup.identify;

final class DriverSessionFunc implements rx.functions.Func1 {
    private final IdentifyPresenterImpl presenter;

    DriverSessionFunc(IdentifyPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call(Object o) {
        return presenter.createDriverSession();
    }
}
