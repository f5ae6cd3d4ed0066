/*
 * Immutable holder of one boolean charging flag, set at construction.
 */
package io.cens.android.sdk.recording.internal.events;

public final class PowerFlag {
    public final boolean charging;

    public PowerFlag(boolean charging) {
        this.charging = charging;
    }
}
