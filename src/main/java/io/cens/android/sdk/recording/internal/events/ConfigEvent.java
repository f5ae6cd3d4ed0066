/*
 * Immutable wrapper carrying one RecordingStatus object, stored by reference as given.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.internal.statemachine.RecordingStatus;

public final class ConfigEvent {
    public final RecordingStatus config;

    public ConfigEvent(RecordingStatus config) {
        this.config = config;
    }
}
