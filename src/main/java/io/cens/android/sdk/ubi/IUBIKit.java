package io.cens.android.sdk.ubi;

import io.cens.android.sdk.core.IKit;
import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.ubi.models.ExpandedTrip;
import io.cens.android.sdk.ubi.models.ScoreDimensions;
import io.cens.android.sdk.ubi.models.Trip;

import java.util.List;

import rx.Observable;

/**
 * Entry point for trip and score requests. Every operation comes as two overloads: one that
 * returns Observable, and one that takes a ResponseListener and returns nothing. In UBIKit the listener
 * form calls the Observable form first, so that form's argument checks run on the caller's thread. It
 * then passes success to onSuccess and failures to Request.error, and a null listener is skipped
 * on success. A trip id must be non-null and non-empty before any request is made. fetchTrips
 * needs a start time of zero or more and an end time no earlier than it, and returns trips with
 * the newest start first. The correction methods post the correction and then fetch the trip
 * again, so the result comes from that second request and not from the post response. The
 * overloads without a comment value send 0. correctTrip and correctExpandedTrip fetch the same
 * trip and differ only in how it is parsed.
 */
public interface IUBIKit extends IKit {

    /**
     * Fetches scoring dimensions from the server. The listener is notified on the main thread.
     *
     * @param listener a listener that will be notified when the operation is complete. Passing in null is allowed.
     */
    void fetchScoreDimensions(ResponseListener<ScoreDimensions> listener);

    /**
     * Fetches scoring dimensions from the server.
     *
     * @return observable to the score dimensions.
     */
    Observable<ScoreDimensions> fetchScoreDimensions();

    /**
     * Fetches the trip summaries based on start time and end time of the query.
     *
     * @param startTimeMs start time in milliseconds since beginning of epoch.
     * @param endTimeMs   end time in milliseconds since beginning of epoch.
     * @param listener    a listener that will be notified when the operation is complete. Passing in null is allowed.
     */
    void fetchTrips(long startTimeMs, long endTimeMs, ResponseListener<List<Trip>> listener);

    /**
     * Fetches trips from the server, sorted by start time with the latest first.
     *
     * @param startTimeMs start time of the lookup range.
     * @param endTimeMs   end time of the lookup range.
     * @return observable to a list of trip summaries.
     * @throws IllegalArgumentException if <code>startTimeMs</code> is larger than <code>endTimeMs</code>.
     *                                  or if <code>startTimeMs</code> or <code>endTimeMs</code> are negative.
     */
    Observable<List<Trip>> fetchTrips(long startTimeMs, long endTimeMs);

    /**
     * Fetches the trip details for a trip.
     *
     * @param tripId   the id of the trip, as retrieved from the list of trips.
     * @param listener a listener that will be notified when the operation is complete. Passing in null is allowed.
     */
    void fetchExpandedTrip(String tripId, ResponseListener<ExpandedTrip> listener);

    /**
     * Fetches the trip details for a trip.
     *
     * @param tripId the id of the trip, as retrieved from the list of trips.
     * @return an observable to the trip details.
     * @throws IllegalArgumentException if <code>tripId</code> is null or an empty string.
     */
    Observable<ExpandedTrip> fetchExpandedTrip(String tripId);

    /**
     * Submit corrections for a trip summary.
     *
     * @param tripId    the trip id as obtained from the list of trip summaries. This cannot be
     *                  null or an empty string.
     * @param eventId   the event to be corrected.
     * @param status    the correction status to be sent.
     * @param listener  a listener that will be notified of successful completion and errors. Passing in null is allowed.
     */
    void correctTrip(String tripId, int eventId, int status, ResponseListener<Trip> listener);

    /**
     * Submit corrections for a trip summary.
     *
     * @param tripId  the trip id as obtained from the list of trip summaries. This cannot be
     *                null or an empty string.
     * @param eventId the event to be corrected.
     * @param status  the correction status to be sent.
     * @return an observable to the trip, fetched again after the correction was submitted.
     * @throws IllegalArgumentException if <code>tripId</code> is null or an empty string.
     */
    Observable<Trip> correctTrip(String tripId, int eventId, int status);

    /**
     * Submit corrections for an expanded trip.
     * @param tripId    the trip id as obtained from the list of trip summaries. This cannot be
     *                  null or an empty string.
     * @param eventId   the event to be corrected.
     * @param status    the correction status to be sent.
     * @param listener  a listener that will be notified of successful completion and errors. Passing in null is allowed.
     */
    void correctExpandedTrip(String tripId, int eventId, int status, ResponseListener<ExpandedTrip> listener);

    /**
     * Submit corrections for an expanded trip.
     * @param tripId  the trip id as obtained from the list of trip summaries. This cannot be
     *                null or an empty string.
     * @param eventId the event to be corrected.
     * @param status  the correction status to be sent.
     * @return an observable to the expanded trip, fetched again after the correction was submitted.
     * @throws IllegalArgumentException if <code>tripId</code> is null or an empty string.
     */
    Observable<ExpandedTrip> correctExpandedTrip(String tripId, int eventId, int status);

    /**
     * Submit corrections for a trip summary.
     *
     * @param tripId    the trip id as obtained from the list of trip summaries. This cannot be
     *                  null or an empty string.
     * @param eventId   the event to be corrected.
     * @param status    the correction status to be sent.
     * @param comment   a further correction value; the overloads without it send 0.
     * @param listener  a listener that will be notified of successful completion and errors. Passing in null is allowed.
     */
    @Experimental
    void correctTrip(String tripId, int eventId, int status, int comment, ResponseListener<Trip> listener);

    /**
     * Submit corrections for a trip summary.
     *
     * @param tripId  the trip id as obtained from the list of trip summaries. This cannot be
     *                null or an empty string.
     * @param eventId the event to be corrected.
     * @param status  the correction status to be sent.
     * @param comment a further correction value; the overloads without it send 0.
     * @return an observable to the trip, fetched again after the correction was submitted.
     * @throws IllegalArgumentException if <code>tripId</code> is null or an empty string.
     */
    @Experimental
    Observable<Trip> correctTrip(String tripId, int eventId, int status, int comment);

    /**
     * Submit corrections for an expanded trip.
     * @param tripId    the trip id as obtained from the list of trip summaries. This cannot be
     *                  null or an empty string.
     * @param eventId   the event to be corrected.
     * @param status    the correction status to be sent.
     * @param comment   a further correction value; the overloads without it send 0.
     * @param listener  a listener that will be notified of successful completion and errors. Passing in null is allowed.
     */
    @Experimental
    void correctExpandedTrip(String tripId, int eventId, int status, int comment, ResponseListener<ExpandedTrip> listener);

    /**
     * Submit corrections for an expanded trip.
     * @param tripId  the trip id as obtained from the list of trip summaries. This cannot be
     *                null or an empty string.
     * @param eventId the event to be corrected.
     * @param status  the correction status to be sent.
     * @param comment a further correction value; the overloads without it send 0.
     * @return an observable to the expanded trip, fetched again after the correction was submitted.
     * @throws IllegalArgumentException if <code>tripId</code> is null or an empty string.
     */
    @Experimental
    Observable<ExpandedTrip> correctExpandedTrip(String tripId, int eventId, int status, int comment);

}
