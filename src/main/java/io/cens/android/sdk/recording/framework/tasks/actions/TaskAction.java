package io.cens.android.sdk.recording.framework.tasks.actions;

import io.cens.android.sdk.recording.framework.tasks.TaskContext;

/**
 * Interface to defined task-related actions for the Recording Tasks framework.
 *
 * @param <C> a subtype of TaskContext that allows to share state across actions.
 */
public interface TaskAction<C extends TaskContext> extends BaseAction {
    /**
     * Called by the Recording framework to execute the action defined on this instance.
     *
     * @param context a subtype of TaskContext that allows to share state across actions.
     */
    void execute(C context) throws Exception;
}
