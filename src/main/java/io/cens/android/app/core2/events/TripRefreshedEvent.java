/*
 * Event carrying a list of Trip objects, stored exactly as the list passed to the constructor.
 */
package io.cens.android.app.core2.events;

import io.cens.android.sdk.ubi.models.Trip;

import java.util.List;

public final class TripRefreshedEvent {
    public final List<Trip> trips;

    public TripRefreshedEvent(List<Trip> trips) {
        this.trips = trips;
    }
}
