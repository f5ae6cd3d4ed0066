package io.cens.android.sdk.recording.framework.tasks.exceptions;

import io.cens.android.sdk.recording.framework.tasks.RecordingEventMarker;
import io.cens.android.sdk.recording.framework.tasks.Task;
import io.cens.android.sdk.recording.framework.tasks.TaskContext;

/**
 * Exception class raised by Recording Tasks framework.
 */

public class TaskFailedException extends Exception {

    private static final long serialVersionUID = 4362053831847081229L;
    private Task task;
    private RecordingEventMarker session;
    private TaskContext context;

    /**
     * Constructor for exceptions thrown by failing tasks.
     *
     * @param task    the Task that failed
     * @param message a Exception message
     */
    public TaskFailedException(Task task, RecordingEventMarker trackingSession, Exception cause, String message, TaskContext context) {
        // Message and cause go to Exception, so getCause() returns the failing task's exception.
        super(message, cause);
        // Task, session and context are kept so failure handlers can inspect the state at the
        // moment of failure.
        this.task = task;
        this.session = trackingSession;
        this.context = context;
    }

    public Task getTask() {
        return task;
    }

    public RecordingEventMarker getSession() {
        return session;
    }

    /**
     * The cast is unchecked here; a caller that picks the wrong C gets a ClassCastException at its
     * own assignment.
     */
    public <C extends TaskContext> C getContext() {
        //noinspection unchecked
        return (C) context;
    }
}
