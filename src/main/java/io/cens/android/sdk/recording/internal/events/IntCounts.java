/*
 * Immutable holder of a String-to-Integer map, kept by reference, not copied.
 */
package io.cens.android.sdk.recording.internal.events;

import java.util.Map;

public final class IntCounts {
    public final Map<String, Integer> counts;

    public IntCounts(Map<String, Integer> counts) {
        this.counts = counts;
    }
}
