package io.cens.android.sdk.recording.framework.tasks;

/**
 * State shared across the actions of the Recording Tasks framework: the task the machine is in, the
 * event that led there, and {@link #trigger} to fire the next event at the machine that runs this
 * context. The machine (in this package) sets the fields below as it moves.
 */
public class TaskContext {

    /** Fires an event at the machine that runs this context. */
    interface EventSink {
        void fire(RecordingEventMarker event);
    }

    Task task;
    RecordingEventMarker eventMarker;
    EventSink machine;

    public Task getTask() {
        return task;
    }

    public RecordingEventMarker getEventMarker() {
        return eventMarker;
    }

    /**
     * Fires the event at the machine that runs this context.
     */
    public void trigger(RecordingEventMarker event) {
        machine.fire(event);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof TaskContext))
            return false;
        TaskContext that = (TaskContext) o;
        return task == that.task && eventMarker == that.eventMarker;
    }

    @Override
    public int hashCode() {
        int result = task != null ? task.hashCode() : 0;
        return 31 * result + (eventMarker != null ? eventMarker.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TaskContext{task=" + task + ", eventMarker=" + eventMarker + "}";
    }
}
