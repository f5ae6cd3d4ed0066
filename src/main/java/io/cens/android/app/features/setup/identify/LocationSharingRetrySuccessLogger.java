/*
 * Success callback for the location-sharing update started in createGroup; one shared instance
 * logs, at debug level, the Boolean the update emits.
 */
package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.Logger;

import rx.functions.Action1;

final class LocationSharingRetrySuccessLogger implements Action1<Boolean> {
    private static final LocationSharingRetrySuccessLogger instance = new LocationSharingRetrySuccessLogger();

    public static Action1<Boolean> instance() {
        return instance;
    }


    private LocationSharingRetrySuccessLogger() {
    }

    @Override
    public void call(Boolean locationSharing) {
        Logger.d("IdentifyPresenterImpl", "Location Sharing Updated: %b", locationSharing);
    }
}
