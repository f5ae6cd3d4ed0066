package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.Logger;

import rx.functions.Action1;

/**
 * Error handler for joinGroups sharing updates. Logs a fixed message only, without the
 * throwable.
 */
final class LocationSharingErrorLogger implements Action1<Throwable> {
    private static final LocationSharingErrorLogger instance = new LocationSharingErrorLogger();

    public static Action1<Throwable> instance() {
        return instance;
    }

    private LocationSharingErrorLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.e("IdentifyPresenterImpl", "Uh-Oh, unable to enable location sharing for this device");
    }
}
