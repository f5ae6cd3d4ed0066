/*
 * Immutable holder of one boolean enabled flag, fixed at construction.
 */
package io.cens.android.sdk.recording.internal.events;

public final class TrackingToggle {
    public final boolean enabled;

    public TrackingToggle(boolean enabled) {
        this.enabled = enabled;
    }
}
