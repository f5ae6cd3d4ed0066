/*
 * Wraps the static IdentifyPresenterImpl.activateSession as an RxJava Action1, so each
 * DriverSession a stream emits is passed straight to it; instance() always returns the same
 * object.
 */
package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.DriverSession;

import rx.functions.Action1;

final class DriverSessionAction implements Action1<DriverSession> {
    /**
     * Stateless, so one instance is shared.
     */
    private static final DriverSessionAction INSTANCE = new DriverSessionAction();

    private DriverSessionAction() {
    }

    public static Action1<DriverSession> instance() {
        return INSTANCE;
    }

    @Override
    public void call(DriverSession o) {
        IdentifyPresenterImpl.activateSession(o);
    }
}
