/*
 * Callback that receives a failed task's TaskFailedException together with the shared TaskContext
 * subtype; unlike the other actions, it declares no checked exception.
 */
package io.cens.android.sdk.recording.framework.tasks.actions;

import io.cens.android.sdk.recording.framework.tasks.TaskContext;
import io.cens.android.sdk.recording.framework.tasks.exceptions.TaskFailedException;

public interface SessionAction<C extends TaskContext> extends BaseAction {
    void execute(TaskFailedException taskFailedException, C context);
}
