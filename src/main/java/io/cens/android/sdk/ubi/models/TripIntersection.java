/*
 * Pairs the trip point at a range's start index with the run of trip points the range covers, both
 * taken from the full trip list.
 */
package io.cens.android.sdk.ubi.models;

import io.cens.android.sdk.ubi.internal.models.TripSegmentRange;

import java.util.List;

public final class TripIntersection {
    private final TripPoint point;
    private final List<TripPoint> segment; // points from the start index up to the end index of the range

    public TripIntersection(final List<TripPoint> fullTrip, final TripSegmentRange tripSegmentRange) {
        this.point = fullTrip.get(tripSegmentRange.getStartIndex());
        // subList excludes the end index and is a view backed by fullTrip.
        this.segment = fullTrip.subList(tripSegmentRange.getStartIndex(), tripSegmentRange.getEndIndex());
    }

    public TripPoint getPoint() {
        return point;
    }

    public List<TripPoint> getSegment() {
        return segment;
    }
}
