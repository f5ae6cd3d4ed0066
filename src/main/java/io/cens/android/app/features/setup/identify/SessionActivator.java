package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.DriverSession;

import rx.b.b_2;

/**
 * Side-effect step in registerDriver. Delegates so an already active session is kept.
 */
final class SessionActivator implements b_2<DriverSession> {
    private static final SessionActivator instance = new SessionActivator();

    public static b_2<DriverSession> instance() {
        return instance;
    }


    private SessionActivator() {
    }

    @Override
    public void call(DriverSession driverSession) {
        IdentifyPresenterImpl.activateSession(driverSession);
    }
}
