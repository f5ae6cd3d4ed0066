package io.cens.android.sdk.ubi.models;

import java.util.List;
import java.util.Map;

/**
 * Interface for managing a Trip's route.
 */
public interface ITripRoute {

    /**
     * Gets the route points of the trip.
     *
     * @return The list of route points.
     */
    List<TripPoint> getRoute();

    /**
     * Gets collected trip points intersecting with trip events.
     * The key of the map is the event types. The values are the trip points that happened during events.
     *
     * @return the map of trip events to trip intersections
     */
    Map<Integer, List<TripIntersection>> getEventIntersections();
}
