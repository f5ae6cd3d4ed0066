package io.cens.android.sdk.recording.framework.tasks.actions;

/**
 * Interface to defined task-related actions for the Recording Tasks framework.
 */
public interface BaseAction {}
