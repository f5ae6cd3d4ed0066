/*
 * Singleton success callback that writes the updated location-sharing flag to the debug log.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.Logger;

final class LocationSharingLogger implements rx.functions.Action1<Boolean> {

    private static final LocationSharingLogger INSTANCE = new LocationSharingLogger();

    private LocationSharingLogger() {}

    @Override
    public void call(Boolean shared) {
        // %b prints true or false, and a null Boolean prints false.
        Logger.d("GroupPresenterImpl", "Location Sharing Updated: %b", shared);
    }

    public static rx.functions.Action1<Boolean> getInstance() {
        return INSTANCE;
    }
}
