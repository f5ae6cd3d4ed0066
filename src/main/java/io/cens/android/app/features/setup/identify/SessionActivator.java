/*
 * Side-effect step of registerDriver: on the main thread, each DriverSession from registration
 * goes to activateSession, which activates it only when no session is active.
 */
package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.DriverSession;

import rx.functions.Action1;

final class SessionActivator implements Action1<DriverSession> {
    private static final SessionActivator instance = new SessionActivator();

    public static Action1<DriverSession> instance() {
        return instance;
    }


    private SessionActivator() {
    }

    @Override
    public void call(DriverSession driverSession) {
        IdentifyPresenterImpl.activateSession(driverSession);
    }
}
