package io.cens.android.sdk.recording.framework.tasks.actions;

import io.cens.android.sdk.recording.framework.tasks.Task;
import io.cens.android.sdk.recording.framework.tasks.TaskContext;

/**
 * Interface to defined an action to be executed for a given Recording task.
 *
 * @param <C> a subtype of TaskContext that allows to share state across actions.
 */
public interface EventAction<C extends TaskContext> extends BaseAction {
    /**
     * Called by the Recording framework to execute the action defined on this instance.
     */
    void execute(Task task, C context) throws Exception;
}
