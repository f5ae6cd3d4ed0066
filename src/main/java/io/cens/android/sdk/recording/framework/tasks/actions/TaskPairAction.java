package io.cens.android.sdk.recording.framework.tasks.actions;

import io.cens.android.sdk.recording.framework.tasks.RecordingEventMarker;
import io.cens.android.sdk.recording.framework.tasks.Task;
import io.cens.android.sdk.recording.framework.tasks.TaskContext;

/**
 * Interface to defined task-related actions for the Recording Tasks framework.
 *
 * @param <C> a subtype of TaskContext that allows to share state across actions.
 */
public interface TaskPairAction<C extends TaskContext> extends BaseAction {
    /**
     * Called by the Recording framework to execute the action defined on this instance.
     */
    void execute(RecordingEventMarker session, Task task1, Task task2, C context) throws Exception;
}
