package io.cens.android.sdk.ubi.models;

import io.cens.android.sdk.core.annotations.Beta;
import io.cens.android.sdk.core.internal.utils.Check;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for distraction related metrics
 */
@Beta
public final class DistractionUtils {

    /**
     * Calculates the distracted driving time for the given trip
     *
     * @param trip The trip to calculate the distracted driving duration for
     * @return The distracted duration in millis for the given trip
     */
    public static long getDistractedTimeDurationMs(final Trip trip) {
        Check.notNull(trip, "trip");

        long distractedTimeDurationMs = 0;

        // Call events come from all granular events, so hands-free calls still count as overlap
        // even when Trip.isExcludeHandsFreeCalls() leaves them out of the summed events.
        List<TripEvent> callEvents = getPhoneCallEvents(trip.getGranularEvents());
        List<TripEvent> events = getActiveDistractionEvents(trip);

        for (TripEvent event : events) {
            // distraction type 1 has the time overlapping with call events removed
            if (event.getDistractionType() == TripEventTypes.Distractions.PHONE_USAGE) {
                // Example: a type 1 event of 30000 ms with 12000 ms inside calls adds 18000 ms.
                long duration = event.getDurationMs() - getOverlapDurationMs(event, callEvents);
                distractedTimeDurationMs += duration;
            } else {
                distractedTimeDurationMs += event.getDurationMs();
            }
        }

        // Distracted time can not be bigger than the trip duration.
        if (distractedTimeDurationMs > trip.getDurationMs()) {
            // Capped here so the percentage methods that divide by the trip duration keep a ratio
            // of at most 1.
            distractedTimeDurationMs = trip.getDurationMs();
        }

        return distractedTimeDurationMs;
    }

    /**
     * Calculates the distracted driving time as a percentage of the full trip duration
     *
     * @param trip The trip to calculate the distracted driving percentage for
     * @return The distracted time duration as a percentage [0-100]
     */
    public static int getDistractedTimeDurationPercentage(final Trip trip) {
        Check.notNull(trip, "trip");

        // This is rounded up: 60000 ms distracted in a 1800000 ms trip is 3.33%, reported as 4.
        // Any positive distraction therefore shows at least 1%.
        int distractedTimeDurationPercent =
                (int) Math.ceil(getDistractedTimeDurationMs(trip) * 100d / trip.getDurationMs());

        // Distracted percentage can not be bigger than 100%
        if (distractedTimeDurationPercent > 100) {
            distractedTimeDurationPercent = 100;
        }

        return distractedTimeDurationPercent;
    }

    /**
     * Calculates the focused driving time for the given trip
     *
     * @param trip The trip to calculate the driver's focused driving duration for
     * @return The focused duration in millis for the given trip
     */
    public static long getFocusedTimeDurationMs(final Trip trip) {
        Check.notNull(trip, "trip");

        final long focusedTimeDurationMs = trip.getDurationMs() - getDistractedTimeDurationMs(trip);

        // Focused time can not be smaller than 0ms.
        return focusedTimeDurationMs < 0 ? 0 : focusedTimeDurationMs;
    }

    /**
     * Calculates the focused driving time as a percentage of the full trip duration
     *
     * @param trip The trip to calculate the driver's focused driving percentage for
     * @return The focused time duration as a percentage [0-100]
     */
    public static int getFocusedTimeDurationPercentage(final Trip trip) {
        Check.notNull(trip, "trip");

        // This is derived from the rounded-up distracted percentage, so with the earlier numbers
        // focused is 96 and the two add to 100.
        int focusedTimeDurationPercent = 100 - getDistractedTimeDurationPercentage(trip);

        // Focused percentage can not be smaller than 0%
        return focusedTimeDurationPercent < 0 ? 0 : focusedTimeDurationPercent;
    }

    /**
     * Calculate a specific distraction duration for the given trip.
     *
     * @param trip     the trip to calculate the duration for
     * @param distType the type of distraction
     * @return the distraction duration in millis for the given trip
     */
    public static long getDistractionDurationMs(final Trip trip,
                                                final int distType) {
        Check.notNull(trip, "trip");

        long duration = 0;

        List<TripEvent> callEvents = getPhoneCallEvents(trip.getGranularEvents());
        // Unlike getDistractedTimeDurationMs, events are neither coalesced nor filtered by the
        // hands-free setting, so type 3 is counted whenever it is asked for.
        for (TripEvent event : trip.getGranularEvents()) {
            if (event.getType() == TripEventTypes.DISTRACTION
                    && event.getDistractionType() == distType) {
                if (event.getDistractionType() == TripEventTypes.Distractions.PHONE_USAGE) {
                    duration += event.getDurationMs() - getOverlapDurationMs(event, callEvents);
                } else {
                    duration += event.getDurationMs();
                }
            }
        }

        // No value can be bigger than the trip duration.
        if (duration > trip.getDurationMs()) {
            duration = trip.getDurationMs();
        }

        return duration;
    }

    /**
     * Calculates the distraction duration as a percentage of the full trip duration.
     *
     * @param trip     the trip to calculate the distraction percentage for
     * @param distType the type of distraction
     * @return the distraction duration as a percentage [0-100]
     */
    public static int getDistractionPercentage(final Trip trip,
                                               final int distType) {
        Check.notNull(trip, "trip");

        // This is rounded down, unlike the overall distracted percentage: 3.33% gives 3 here but 4
        // there, so per-type values need not add up to it.
        int distractionPercentage =
                (int) Math.floor(getDistractionDurationMs(trip, distType) * 100d / trip.getDurationMs());

        // No percentage can be bigger than 100%.
        if (distractionPercentage > 100) {
            distractionPercentage = 100;
        }

        return distractionPercentage;
    }

    /**
     * Keeps distraction types 1 and 2, and type 3 unless hands-free calls are excluded; other
     * types are dropped before TripEvent.coalesceEvents.
     */
    private static List<TripEvent> getActiveDistractionEvents(final Trip trip) {
        List<TripEvent> events = new ArrayList<>();
        for (final TripEvent event : trip.getGranularEvents()) {
            if (event.getType() == TripEventTypes.DISTRACTION) {
                switch (event.getDistractionType()) {
                    case TripEventTypes.Distractions.PHONE_USAGE:
                    case TripEventTypes.Distractions.PHONE_CALL_IN_HAND:
                        events.add(event);
                        break;
                    case TripEventTypes.Distractions.PHONE_CALL_HANDS_FREE:
                        // hands-free calls are only counted unless excluded
                        if (!Trip.isExcludeHandsFreeCalls()) {
                            events.add(event);
                        }
                }
            }
        }

        return TripEvent.coalesceEvents(events);
    }

    private static long getOverlapDurationMs(TripEvent event,
                                             List<TripEvent> others) {
        long eStartMs = event.getStartTripPoint().getLocation().getTime();
        long eEndMs = event.getEndTripPoint().getLocation().getTime();

        long totalOverlap = 0;
        for (TripEvent other : others) {
            long oStartMs = other.getStartTripPoint().getLocation().getTime();
            long oEndMs = other.getEndTripPoint().getLocation().getTime();

            long overlapStart = Math.max(eStartMs, oStartMs);
            long overlapEnd = Math.min(eEndMs, oEndMs);

            // Negative when the intervals do not meet, and then counted as 0. Example: event
            // 10000–40000 ms and call 20000–60000 ms give 20000 ms.
            long overlapDuration = overlapEnd - overlapStart;
            totalOverlap += overlapDuration > 0 ? overlapDuration : 0;
        }

        return totalOverlap;
    }

    /**
     * Types 2 and 3 are the calls whose time is removed from type 1 events.
     */
    private static List<TripEvent> getPhoneCallEvents(List<TripEvent> allEvents) {
        List<TripEvent> phoneCallEvents = new ArrayList<>();
        for (TripEvent event : allEvents) {
            if (event.getType() == TripEventTypes.DISTRACTION
                    && (event.getDistractionType() == TripEventTypes.Distractions.PHONE_CALL_HANDS_FREE
                    || event.getDistractionType() == TripEventTypes.Distractions.PHONE_CALL_IN_HAND)) {
                phoneCallEvents.add(event);
            }
        }

        return phoneCallEvents;
    }
}
