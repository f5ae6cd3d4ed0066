/*
 * Error callback for the location-sharing update started in createGroup; it logs a fixed message
 * under the presenter's tag and does not record the throwable.
 */
package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.Logger;

import rx.functions.Action1;

final class LocationSharingRetryErrorLogger implements Action1<Throwable> {
    private static final LocationSharingRetryErrorLogger instance = new LocationSharingRetryErrorLogger();

    public static Action1<Throwable> instance() {
        return instance;
    }

    private LocationSharingRetryErrorLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.e("IdentifyPresenterImpl", "Uh-Oh, unable to enable location sharing for this device");
    }
}
