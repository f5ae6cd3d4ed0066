/*
 * FeedbackManager posts this after a driver correction succeeds, and also consumes it for
 * analytics.
 */
package io.cens.android.app.core2.events;

import io.cens.android.sdk.ubi.models.Trip;

public final class TripCorrectionEvent {

    public final Trip trip;

    public TripCorrectionEvent(Trip trip) {
        this.trip = trip;
    }

}
