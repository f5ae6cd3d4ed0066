/*
 * Immutable status event carrying an int type, a long time, an int sequence and a
 * TrackingPauseContext.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.internal.tracking.TrackingPauseContext;

public final class RecordingStatusEvent {

    public final int type;

    public final long time;

    public final int sequence;

    public final TrackingPauseContext status;

    public RecordingStatusEvent(int type, long time) {
        // The short form uses sequence 0 and builds a context whose builder flag is true only when
        // type is 1; for example, type 0 gives false.
        this(type, time, 0, new TrackingPauseContext.Builder(type == 1).build());
    }

    public RecordingStatusEvent(int type, long time, int sequence, TrackingPauseContext status) {
        this.type = type;
        this.time = time;
        this.sequence = sequence;
        this.status = status;
    }
}
