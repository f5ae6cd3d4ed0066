/*
 * Lists what the trip detail screen must be able to show. In both route-segment maps, each key is
 * an event id and each value holds one coordinate list per intersection, as RouteMapper builds it.
 * showEventRoutes receives the presenter's chosen id as is.
 */
package io.cens.android.app.features.tripdetail;

import com.google.android.gms.maps.model.LatLng;

import io.cens.android.app.core.hooks.views.IBaseView;
import io.cens.android.sdk.ubi.models.Trip;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public interface TripDetailView extends IBaseView {
    void showNoRoute();

    void showTripDings(int dings);

    void showEventRoutes(int selectedTab, Map<Integer, List<List<LatLng>>> routeSegments);

    void showDistanceAndDuration(long distanceMeters, long durationMs);

    void showStartAndEndTimes(long startTimeMs, TimeZone startTz, long endTimeMs, TimeZone endTz);

    void showTripHeader(Trip tripDetail);

    void showTripMode(String transportMode, String transitModeString);

    void showRoute(List<LatLng> route, Map<Integer, List<List<LatLng>>> routeSegments);

    void showDings(Map<Integer, Integer> eventCounts, Map<Integer, Long> eventDurations);

    void hideDings();

    void setTripIcon(int tripIconId);
}
