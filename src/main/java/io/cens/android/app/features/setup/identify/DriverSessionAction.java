package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.DriverSession;

import rx.b.b_2;

final class DriverSessionAction implements b_2 {
    /**
     * Stateless, so one instance is shared. Each emitted value must be a DriverSession or the cast
     * fails.
     */
    private static final DriverSessionAction INSTANCE = new DriverSessionAction();

    private DriverSessionAction() {
    }

    public static b_2 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        IdentifyPresenterImpl.driverSession((DriverSession) o);
    }
}
