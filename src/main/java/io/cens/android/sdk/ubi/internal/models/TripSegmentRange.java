package io.cens.android.sdk.ubi.internal.models;

/**
 * A range of route point indexes covered by a trip event. The end is set once the event's end is
 * found on the route.
 */
public final class TripSegmentRange {

    private static final int NO_END = -1;

    private final int startIndex;
    private int endIndex = NO_END;

    public TripSegmentRange(final int startIndex) {
        this.startIndex = startIndex;
    }

    public TripSegmentRange setEnd(final int endIndex) {
        this.endIndex = endIndex;
        return this;
    }

    public boolean hasEnd() {
        return endIndex != NO_END;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public String toString() {
        return "TripSegmentRange{" + startIndex + ".." + endIndex + '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof TripSegmentRange)) return false;
        final TripSegmentRange that = (TripSegmentRange) o;
        return startIndex == that.startIndex && endIndex == that.endIndex;
    }

    @Override
    public int hashCode() {
        return 31 * startIndex + endIndex;
    }
}
