/*
 * Models one driving safety event. The JSON factories read a type string, an optional kind, start
 * and end coordinates, timestamps and time-zone offsets. getFlatType maps type and kind to
 * TripEventTypes codes, and each end of the event is wrapped in a TripPoint. The duration is the
 * difference of the two points' Location times. Events round-trip through a Parcel in a fixed
 * field order. coalesceEvents sorts a list by start time, groups it by type, folds each
 * overlapping run into one event using doEventsOverlap and coalesceTwo, then flattens and re-sorts
 * the result.
 */
package io.cens.android.sdk.ubi.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TripEvent object represents a safety event that occurred during a trip.
 */
public final class TripEvent implements Parcelable {
    /**
     * Code from TripEventTypes, or -1 when getFlatType finds no match.
     */
    private final int mType;
    /**
     * TripEventTypes.Distractions code, set only when mType is DISTRACTION with a known kind, and
     * -1 otherwise. Every merged event also carries -1, because the merging constructor fixes it
     * at that value.
     */
    private final int mDistractionType;
    private final TripPoint mStartTripPoint;
    private final TripPoint mEndTripPoint;
    /**
     * End time minus start time in milliseconds, taken from the two points' Location times.
     */
    private final long mDurationMs;

    /**
     * Parses a {@link JSONArray} to a {@link TripEvent} list.
     *
     * @param array the JSONArray.
     * @return a list of {@link TripEvent}s.
     * @throws JSONException if a required field is missing or invalid.
     */
    public static List<TripEvent> createFromJSON(final JSONArray array) throws JSONException {
        // Presized to the element count. An element that is not an object, or that fails to parse,
        // aborts the whole list with JSONException.
        final List<TripEvent> events = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            events.add(createFromJSON(array.getJSONObject(i)));
        }
        return events;
    }

    /**
     * Parses a {@link JSONObject} to a {@link TripEvent}.
     *
     * @param object the JSONObject.
     * @return the {@link TripEvent}.
     * @throws JSONException if a required field is missing or invalid.
     */
    public static TripEvent createFromJSON(final JSONObject object) throws JSONException {
        // Every field except kind is required: getString and getDouble throw on a missing key,
        // while optString does not throw when kind is absent. Arguments follow the constructor's
        // order of both latitudes, then both longitudes, not latitude/longitude pairs.
        return new TripEvent(
                object.getString("type"),
                object.optString("kind"),
                object.getDouble("start_latitude"),
                object.getDouble("end_latitude"),
                object.getDouble("start_longitude"),
                object.getDouble("end_longitude"),
                object.getDouble("start_timestamp"),
                object.getDouble("end_timestamp"),
                object.getString("start_tz_offset"),
                object.getString("end_tz_offset"));
    }

    /**
     * Used by the JSON path. Each TripPoint converts its double timestamp and offset string
     * through TimeUtils, so the duration can only be computed after both points exist.
     */
    private TripEvent(final String type, final String kind, final double startLatitude, final double endLatitude, final double startLongitude,
                      final double endLongitude, final double startTimestamp, final double endTimestamp, final String startTzOffset,
                      final String
            endTzOffset) {
        final Pair<Integer, Integer> pair = getFlatType(type, kind);
        mType = pair.first;
        mDistractionType = pair.second;
        mStartTripPoint = new TripPoint(startLatitude, startLongitude, startTimestamp, startTzOffset);
        mEndTripPoint = new TripPoint(endLatitude, endLongitude, endTimestamp, endTzOffset);
        // Example: a start point at 1000 ms and an end point at 4500 ms give 3500.
        mDurationMs = mEndTripPoint.getLocation().getTime() - mStartTripPoint.getLocation().getTime();
    }

    /**
     * Used only by coalesceTwo. It takes millisecond times and TimeZone objects read from existing
     * points, and fixes the distraction kind at -1.
     */
    private TripEvent(final int type, final double startLatitude, final double endLatitude, final double startLongitude,
                      final double endLongitude, final long startMs, final long endMs, final TimeZone startTimeZone, final TimeZone
            endTimeZone) {
        mType = type;
        mDistractionType = -1;
        mStartTripPoint = new TripPoint(startLatitude, startLongitude, startMs, startTimeZone);
        mEndTripPoint = new TripPoint(endLatitude, endLongitude, endMs, endTimeZone);
        mDurationMs = mEndTripPoint.getLocation().getTime() - mStartTripPoint.getLocation().getTime();
    }

    public int getType() {
        return mType;
    }

    int getDistractionType() {
        return mDistractionType;
    }

    public TripPoint getStartTripPoint() {
        return mStartTripPoint;
    }

    public TripPoint getEndTripPoint() {
        return mEndTripPoint;
    }

    public long getDurationMs() {
        return mDurationMs;
    }

    @Override
    public String toString() {
        return "TripEvent{" +
                "mType=" + mType +
                ", mDistractionType=" + mDistractionType +
                ", mStartTripPoint=" + mStartTripPoint +
                ", mEndTripPoint=" + mEndTripPoint +
                ", mDurationMs=" + mDurationMs +
                '}';
    }

    /**
     * Compares type, distraction kind, duration and both points. TripPoint equality looks at
     * latitude, longitude and time, but not the time zone.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TripEvent)) {
            return false;
        }

        final TripEvent event = (TripEvent) o;

        if (mType != event.mType) {
            return false;
        }
        if (mDistractionType != event.mDistractionType) {
            return false;
        }
        if (mDurationMs != event.mDurationMs) {
            return false;
        }
        if (mStartTripPoint != null ? !mStartTripPoint.equals(event.mStartTripPoint) : event.mStartTripPoint != null) {
            return false;
        }
        return !(mEndTripPoint != null ? !mEndTripPoint.equals(event.mEndTripPoint) : event.mEndTripPoint != null);

    }

    /**
     * Uses the same fields as equals, so equal events hash alike. TripPoint hashes by time only,
     * which equal points share.
     */
    @Override
    public int hashCode() {
        int result = mType;
        result = 31 * result + mDistractionType;
        result = 31 * result + (mStartTripPoint != null ? mStartTripPoint.hashCode() : 0);
        result = 31 * result + (mEndTripPoint != null ? mEndTripPoint.hashCode() : 0);
        // Folds the 64-bit duration into 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (mDurationMs ^ (mDurationMs >>> 32));
        return result;
    }

    /**
     * Matches type case-insensitively by upper-casing with Locale.US, so the device locale cannot
     * alter the comparison. For example, type brake becomes BRAKE and yields (BRAKING, -1). Kind
     * is consulted only for DISTRACTION; any other type ignores it.
     */
    private static Pair<Integer, Integer> getFlatType(final String type, final String kind) {
        final String typeUpper = TextUtils.isEmpty(type) ? "" : type.toUpperCase(Locale.US);
        final String kindUpper = TextUtils.isEmpty(kind) ? "" : kind.toUpperCase(Locale.US);

        if (TextUtils.equals(typeUpper, "ACCELERATION")) {
            return Pair.create(TripEventTypes.ACCELERATING, -1);
        } else if (TextUtils.equals(typeUpper, "BRAKE")) {
            return Pair.create(TripEventTypes.BRAKING, -1);
        } else if (TextUtils.equals(typeUpper, "DANGEROUSMANEUVER")) {
            return Pair.create(TripEventTypes.DANGEROUS_MANEUVER, -1);
        } else if (TextUtils.equals(typeUpper, "HRDT")) {
            return Pair.create(TripEventTypes.DANGEROUS_TIME, -1);
        } else if (TextUtils.equals(typeUpper, "SPEEDING")) {
            return Pair.create(TripEventTypes.SPEEDING, -1);
        } else if (TextUtils.equals(typeUpper, "DISTRACTION")) {
            // Distraction related kinds
            if (TextUtils.equals(kindUpper, "PHONE_USAGE")) {
                return Pair.create(TripEventTypes.DISTRACTION, TripEventTypes.Distractions.PHONE_USAGE);
            } else if (TextUtils.equals(kindUpper, "PHONE_CALL_HANDS_FREE")) {
                return Pair.create(TripEventTypes.DISTRACTION, TripEventTypes.Distractions.PHONE_CALL_HANDS_FREE);
            } else if (TextUtils.equals(kindUpper, "PHONE_CALL_IN_HAND")) {
                return Pair.create(TripEventTypes.DISTRACTION, TripEventTypes.Distractions.PHONE_CALL_IN_HAND);
            }
        }

        // Reached for an unknown or empty type, and also for DISTRACTION with an unrecognised or
        // missing kind. Such events therefore carry type -1 rather than DISTRACTION.
        return Pair.create(-1, -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order must match the reads in the Parcel constructor: type, distraction kind,
        // start point, end point, duration.
        dest.writeInt(mType);
        dest.writeInt(mDistractionType);
        dest.writeParcelable(mStartTripPoint, flags);
        dest.writeParcelable(mEndTripPoint, flags);
        dest.writeLong(mDurationMs);
    }

    protected TripEvent(final Parcel in) {
        // Reads in exactly the order writeToParcel wrote; reordering either side mixes up the
        // fields.
        mType = in.readInt();
        mDistractionType = in.readInt();
        // TripPoint's class loader is passed so the nested Parcelable can be instantiated.
        mStartTripPoint = in.readParcelable(TripPoint.class.getClassLoader());
        mEndTripPoint = in.readParcelable(TripPoint.class.getClassLoader());
        mDurationMs = in.readLong();
    }

    public static final Parcelable.Creator<TripEvent> CREATOR = new Parcelable.Creator<TripEvent>() {
        @Override
        public TripEvent createFromParcel(final Parcel source) {
            return new TripEvent(source);
        }

        @Override
        public TripEvent[] newArray(final int size) {
            return new TripEvent[size];
        }
    };

    /**
     * Consolidates the overlapping events. Events of the same type whose time ranges overlap
     * are merged into a single event spanning both.
     *
     * @param events The list of events to merge.
     * @return The events list with consolidated data.
     */
    static List<TripEvent> coalesceEvents(final List<TripEvent> events) {
        // Sort the list of events based on their start time.
        final List<TripEvent> sorted = new ArrayList<>(events);
        // Sorts a copy, so the caller's list keeps its order. Collections.sort is stable, so
        // events with equal start times keep their input order.
        Collections.sort(sorted, new Comparator<TripEvent>() {
            @Override
            public int compare(final TripEvent lhs, final TripEvent rhs) {
                return Double.compare(lhs.getStartTripPoint().getLocation().getTime(), rhs.getStartTripPoint().getLocation().getTime());
            }
        });

        // Group the events based on their type.
        final Map<Integer, List<TripEvent>> groupedEventsMap = new LinkedHashMap<>();
        // LinkedHashMap keeps groups in the order their type first appears, and each group's list
        // stays in start order.
        for (final TripEvent event : sorted) {
            final int key = event.getType();
            if (groupedEventsMap.containsKey(key)) {
                // Group events of same type.
                final List<TripEvent> items = groupedEventsMap.get(key);
                items.add(event);
            } else {
                final List<TripEvent> items = new ArrayList<>();
                items.add(event);
                groupedEventsMap.put(key, items);
            }
        }

        // Dedupe events in each group.
        final Map<Integer, List<TripEvent>> mergedEventMap = new LinkedHashMap<>();
        // Merge each event into the last kept event of its group when they overlap.
        for (final Integer key : groupedEventsMap.keySet()) {
            // Events arrive in start order, and the kept events of a group never overlap each
            // other. A new event can therefore only overlap the last kept one, whose end may have
            // grown through earlier merges. Example: braking 0–10000 ms and 8000–15000 ms merge
            // into 0–15000. A later braking event from 15000 ms still overlaps and extends it,
            // while one from 16000 ms starts a new entry.
            for (final TripEvent event : groupedEventsMap.get(key)) {
                if (mergedEventMap.containsKey(key)) {
                    final List<TripEvent> items = mergedEventMap.get(key);
                    final TripEvent eventInRange = items.get(items.size() - 1);
                    if (eventInRange.doEventsOverlap(event)) {
                        // Merge the two instances.
                        final TripEvent mergedEvent = coalesceTwo(eventInRange, event);
                        // Replaces the last kept event in place, so later events are checked
                        // against the widened span.
                        items.set(items.size() - 1, mergedEvent);
                    } else {
                        items.add(event);
                    }
                    mergedEventMap.put(key, items);
                } else {
                    // The first event of a type starts its merged list unchanged.
                    final List<TripEvent> items = new ArrayList<>();
                    items.add(event);
                    mergedEventMap.put(key, items);
                }
            }
        }

        // Combine all events into a single list.
        final List<TripEvent> events1 = new ArrayList<>();
        // Concatenation leaves events grouped by type, hence the second sort below.
        for (final List<TripEvent> values : mergedEventMap.values()) {
            events1.addAll(values);
        }

        // Sort the events again based on their start time.
        Collections.sort(events1, new Comparator<TripEvent>() {
            @Override
            public int compare(final TripEvent lhs, final TripEvent rhs) {
                return Double.compare(lhs.getStartTripPoint().getLocation().getTime(), rhs.getStartTripPoint().getLocation().getTime());
            }
        });

        // Example: braking 0–10000, speeding 5000–8000 and braking 8000–15000 ms return braking
        // 0–15000, then speeding 5000–8000.
        return events1;
    }

    /**
     * Treats both bounds as inclusive, so spans that touch at one instant, such as 0–10000 and
     * 10000–20000 ms, count as overlapping and are merged. The test gives the same answer
     * whichever event it is called on.
     */
    private boolean doEventsOverlap(final TripEvent other) {
        // Check if the events are contained in each other or have common time range.
        return !(getStartTripPoint().getLocation().getTime() > other.getEndTripPoint().getLocation().getTime() ||
                getEndTripPoint().getLocation().getTime() < other.getStartTripPoint().getLocation().getTime());
    }

    /**
     * Returns null when the events do not overlap, but coalesceEvents checks overlap first, so
     * that branch is not reached from there. The result keeps event1's type and builds fresh
     * points from the earlier start and the later end.
     */
    private static TripEvent coalesceTwo(final TripEvent event1, final TripEvent event2) {
        if (event1.doEventsOverlap(event2)) {
            final double startLatitude, startLongitude, endLatitude, endLongitude;
            final long startTimestamp, endTimestamp;
            final TimeZone startTimeZone, endTimeZone;
            // Pick the earliest event as start and latest event as end.
            if (event1.getStartTripPoint().getLocation().getTime() < event2.getStartTripPoint().getLocation().getTime()) {
                startLatitude = event1.getStartTripPoint().getLocation().getLatitude();
                startLongitude = event1.getStartTripPoint().getLocation().getLongitude();
                startTimestamp = event1.getStartTripPoint().getLocation().getTime();
                startTimeZone = event1.getStartTripPoint().getTimeZone();
            } else {
                startLatitude = event2.getStartTripPoint().getLocation().getLatitude();
                startLongitude = event2.getStartTripPoint().getLocation().getLongitude();
                startTimestamp = event2.getStartTripPoint().getLocation().getTime();
                startTimeZone = event2.getStartTripPoint().getTimeZone();
            }

            // Likewise, equal end times take event2's end point.
            if (event1.getEndTripPoint().getLocation().getTime() > event2.getEndTripPoint().getLocation().getTime()) {
                endLatitude = event1.getEndTripPoint().getLocation().getLatitude();
                endLongitude = event1.getEndTripPoint().getLocation().getLongitude();
                endTimestamp = event1.getEndTripPoint().getLocation().getTime();
                endTimeZone = event1.getEndTripPoint().getTimeZone();
            } else {
                endLatitude = event2.getEndTripPoint().getLocation().getLatitude();
                endLongitude = event2.getEndTripPoint().getLocation().getLongitude();
                endTimestamp = event2.getEndTripPoint().getLocation().getTime();
                endTimeZone = event2.getEndTripPoint().getTimeZone();
            }

            // The second constructor recomputes the duration from the chosen start and end times.
            return new TripEvent(event1.getType(),
                    startLatitude, endLatitude,
                    startLongitude, endLongitude,
                    startTimestamp, endTimestamp,
                    startTimeZone, endTimeZone);
        }
        return null;
    }
}
