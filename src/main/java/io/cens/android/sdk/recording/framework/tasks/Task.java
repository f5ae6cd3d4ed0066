package io.cens.android.sdk.recording.framework.tasks;

/**
 * Marks a state (task) of the Recording Tasks framework; the recording machine's states implement it.
 */
public interface Task {
}
