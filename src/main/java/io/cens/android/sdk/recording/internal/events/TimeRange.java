/*
 * Immutable pair of long start and end values; no ordering between them is checked.
 */
package io.cens.android.sdk.recording.internal.events;

public final class TimeRange {
    public final long end;
    public final long start;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
