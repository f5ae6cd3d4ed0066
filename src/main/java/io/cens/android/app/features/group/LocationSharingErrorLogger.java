/*
 * Stateless singleton error callback that only logs a fixed location-sharing failure message, so
 * unlike LocationErrorAction the throwable is neither logged nor tracked.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.Logger;

final class LocationSharingErrorLogger implements rx.functions.Action1<Throwable> {

    private static final LocationSharingErrorLogger INSTANCE = new LocationSharingErrorLogger();

    private LocationSharingErrorLogger() {}

    @Override
    public void call(Throwable throwable) {
        Logger.e("GroupPresenterImpl", "Uh-Oh, unable to enable location sharing for this device");
    }

    public static rx.functions.Action1<Throwable> getInstance() {
        return INSTANCE;
    }
}
