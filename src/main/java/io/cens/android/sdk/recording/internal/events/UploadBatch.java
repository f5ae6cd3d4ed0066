/*
 * Immutable batch of untyped Object entries stamped with a FlowEvent mode and a long timestamp;
 * the entry list is kept by reference.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;

import java.util.List;

public final class UploadBatch {
    public final List<Object> entries;

    public final FlowEvent mode;

    public final long timestamp;

    public UploadBatch(FlowEvent mode, long timestamp, List<Object> entries) {
        this.mode = mode;
        this.timestamp = timestamp;
        this.entries = entries;
    }
}
