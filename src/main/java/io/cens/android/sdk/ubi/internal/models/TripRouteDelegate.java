/*
 * Pairs a route of GPS trip points with its trip events and works out, for each event, the span of
 * route indices it covers, grouped by event type. buildEventIntervals runs in both constructors
 * after route and tripEvents are set and fills eventIntervals; getEventIntersections later turns
 * each range into a TripIntersection over the route and caches the result. Only the route and
 * events go into a Parcel, so the intervals are recomputed when the object is read back.
 */
package io.cens.android.sdk.ubi.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.ubi.models.ITripRoute;
import io.cens.android.sdk.ubi.models.TripEvent;
import io.cens.android.sdk.ubi.models.TripIntersection;
import io.cens.android.sdk.ubi.models.TripPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A delegate for route data used in trip related events.
 */
public final class TripRouteDelegate implements Parcelable, ITripRoute {

    /**
     * An array of trip points that represent the route.
     */
    private final List<TripPoint> route;

    /**
     * The trip events along the route.
     */
    private final List<TripEvent> tripEvents;

    /**
     * Route index ranges of the trip events, mapped by event type.
     */
    private Map<Integer, List<TripSegmentRange>> eventIntervals = new LinkedHashMap<>();

    /**
     * A map of intersections along the route which are mapped by the type of event. Used to get
     * segments of a route that contained the applicable event.
     */
    private Map<Integer, List<TripIntersection>> eventIntersections;

    /**
     * Constructs a new {@link TripRouteDelegate} from sensor data and trip events.
     *
     * @param sensors    Sensor data containing the route.
     * @param tripEvents Trip events along the route.
     */
    public TripRouteDelegate(final Sensors sensors,
                             final List<TripEvent> tripEvents) {
        // The route list is the one held by the Sensors object, not a copy; both fields must be
        // set before buildEventIntervals, which reads them.
        route = sensors.gps;
        this.tripEvents = tripEvents;
        buildEventIntervals();
    }

    /**
     * Reads the lists in the order writeToParcel wrote them, then recomputes the intervals rather
     * than reading them.
     */
    protected TripRouteDelegate(Parcel in) {
        route = in.createTypedArrayList(TripPoint.CREATOR);
        tripEvents = in.createTypedArrayList(TripEvent.CREATOR);
        buildEventIntervals();
    }

    public static final Creator<TripRouteDelegate> CREATOR = new Creator<TripRouteDelegate>() {
        @Override
        public TripRouteDelegate createFromParcel(Parcel in) {
            return new TripRouteDelegate(in);
        }

        @Override
        public TripRouteDelegate[] newArray(int size) {
            return new TripRouteDelegate[size];
        }
    };

    @Override
    public List<TripPoint> getRoute() {
        return route;
    }

    @Override
    public Map<Integer, List<TripIntersection>> getEventIntersections() {
        // Built on the first call and reused afterwards; each type keeps its ranges in the order
        // buildEventIntervals added them.
        if (eventIntersections == null) {
            eventIntersections = new LinkedHashMap<>();
            Iterator it = eventIntervals.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                List<TripIntersection> intersections = new ArrayList<>();
                for (TripSegmentRange range : (List<TripSegmentRange>) entry.getValue()) {
                    intersections.add(new TripIntersection(route, range));
                }
                eventIntersections.put((Integer) entry.getKey(), intersections);
            }
        }
        return eventIntersections;
    }

    @Override
    public String toString() {
        return "TripRouteDelegate{" +
                "mRoute=" + route +
                ", mTripEvents=" + tripEvents +
                ", mEventIntervals=" + eventIntervals +
                ", mEventIntersections=" + eventIntersections +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof TripRouteDelegate)) return false;

        TripRouteDelegate that = (TripRouteDelegate) o;
        if (route != null ? !route.equals(that.route) : that.route != null) return false;
        if (tripEvents != null ? !tripEvents.equals(that.tripEvents) : that.tripEvents != null)
            return false;
        if (eventIntervals != null ? !eventIntervals.equals(that.eventIntervals) : that.eventIntervals != null)
            return false;

        // Intersections are a cache derived from route and intervals, so they take no part here.
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects get equal hashes.
        int result = route != null ? route.hashCode() : 0;
        result = 31 * result + (tripEvents != null ? tripEvents.hashCode() : 0);
        result = 31 * result + (eventIntervals != null ? eventIntervals.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Intervals and intersections are not written, since both are derived from these two
        // lists.
        dest.writeTypedList(route);
        dest.writeTypedList(tripEvents);
    }

    private void buildEventIntervals() {
        // Works on a copy so finished events can be nulled out without altering the tripEvents
        // field.
        List<TripEvent> tripEventsClone = new ArrayList<>(tripEvents);
        // LinkedHashMap keeps events in the order their range was first recorded; events that are
        // equal share a single entry.
        Map<TripEvent, TripSegmentRange> eventSegmentMap = new LinkedHashMap<>();

        // Every route point is checked against every event still open, so the cost grows as route
        // size times event count.
        for (int i = 0; i < route.size(); i++) {
            for (int j = 0; j < tripEventsClone.size(); j++) {
                TripEvent tripEvent = tripEventsClone.get(j);
                if (tripEvent == null) {
                    continue;
                }

                TripPoint point = route.get(i);
                // A range opens at the first point whose time reaches the event's start, backed up
                // one index so the segment begins just before it, and stays 0 at i = 0; with point
                // times 10, 20, 30 and a start of 15, point 20 at i = 1 opens the range at index
                // 0.
                if (!eventSegmentMap.containsKey(tripEvent)
                        && point.getLocation().getTime() >=
                            tripEvent.getStartTripPoint().getLocation().getTime()) {
                    int startIndex = i > 0 ? i - 1 : 0;
                    eventSegmentMap.put(tripEvent, new TripSegmentRange(startIndex));
                }

                // The same point can both open and close an event, and the end is also one index
                // back: with an end time of 25, point 30 at i = 2 closes the range above at 1,
                // giving 0 to 1.
                if (point.getLocation().getTime() >=
                        tripEvent.getEndTripPoint().getLocation().getTime()) {
                    int endIndex = i > 0 ? i - 1 : 0;
                    if (eventSegmentMap.containsKey(tripEvent)) {
                        TripSegmentRange range = eventSegmentMap.get(tripEvent);
                        eventSegmentMap.put(tripEvent, range.setEnd(endIndex));
                    } else {
                        // Reached only when a point meets the end time while still before the
                        // start time, that is an event ending before it starts; its range then
                        // begins at 0.
                        eventSegmentMap.put(tripEvent, new TripSegmentRange(0).setEnd(endIndex));
                    }
                    // Mark the event as finished while keeping the indices of the others
                    tripEventsClone.remove(j);
                    tripEventsClone.add(j, null);
                }
            }
        }

        // Events whose end time no point reached are closed at the last route index, while events
        // whose start no point reached get no range at all.
        for (Map.Entry<TripEvent, TripSegmentRange> entry : eventSegmentMap.entrySet()) {
            if (!entry.getValue().hasEnd()) {
                int endIndex = route.isEmpty() ? 0 : route.size() - 1;
                entry.getValue().setEnd(endIndex);
            }
            TripSegmentRange range = entry.getValue();
            // Ranges are grouped under the event's type in first-seen order, so a type with two
            // events holds two ranges.
            if (eventIntervals.containsKey(entry.getKey().getType())) {
                eventIntervals.get(entry.getKey().getType()).add(range);
            } else {
                List<TripSegmentRange> segments = new ArrayList<>();
                segments.add(range);
                eventIntervals.put(entry.getKey().getType(), segments);
            }
        }
    }

}
