package io.cens.android.sdk.recording.framework.tasks;

/**
 * Marks an event that moves the Recording Tasks framework from one task to another; the recording
 * machine's flow events implement it.
 */
public interface RecordingEventMarker {
}
