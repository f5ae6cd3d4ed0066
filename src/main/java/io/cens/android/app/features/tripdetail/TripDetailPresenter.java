/*
 * Declares the presenter's two entry points: showing a whole trip, and reacting to a chosen event.
 */
package io.cens.android.app.features.tripdetail;

import io.cens.android.sdk.ubi.models.Trip;

public interface TripDetailPresenter {
    void showTrip(Trip trip, String transportMode);

    void onEventSelected(int selectedTab);
}
