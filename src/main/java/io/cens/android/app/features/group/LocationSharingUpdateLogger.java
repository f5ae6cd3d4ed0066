/*
 * Singleton success callback that debug-logs the new location-sharing flag, with the same tag and
 * format as LocationSharingLogger.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.Logger;

final class LocationSharingUpdateLogger implements rx.functions.Action1<Boolean> {

    private static final LocationSharingUpdateLogger INSTANCE = new LocationSharingUpdateLogger();

    private LocationSharingUpdateLogger() {}

    @Override
    public void call(Boolean aBoolean) {
        // With %b, a null value is logged as false rather than null.
        Logger.d("GroupPresenterImpl", "Location Sharing Updated: %b", aBoolean);
    }

    public static rx.functions.Action1<Boolean> getInstance() {
        return INSTANCE;
    }
}
