/*
 * Immutable wrapper carrying one TrackingStatefulContext, stored by reference exactly as handed to
 * the constructor.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

public final class SettingsEvent {
    public final TrackingStatefulContext settings;

    public SettingsEvent(TrackingStatefulContext settings) {
        this.settings = settings;
    }
}
