/*
 * One stateless instance, handed out by instance(), serves every membership's sharing request in
 * joinGroups.
 */
package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.Logger;

import rx.functions.Action1;

/**
 * Success handler for the location-sharing update in joinGroups. Logs the returned flag.
 */
final class LocationSharingSuccessLogger implements Action1<Boolean> {
    private static final LocationSharingSuccessLogger instance = new LocationSharingSuccessLogger();

    public static Action1<Boolean> instance() {
        return instance;
    }


    private LocationSharingSuccessLogger() {
    }

    @Override
    public void call(Boolean locationSharing) {
        // The tag names the presenter rather than this class, and the flag is logged at debug
        // level only.
        Logger.d("IdentifyPresenterImpl", "Location Sharing Updated: %b", locationSharing);
    }
}
