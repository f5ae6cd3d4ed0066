/*
 * FeedbackManager receives this and fetches the trip by tripId.
 */
package io.cens.android.app.core2.events;

public final class TripCompletedEvent {

    public final String tripId;

    public TripCompletedEvent(String tripId) {
        this.tripId = tripId;
    }

}
