package io.cens.android.app.core2.thread;

import android.os.Handler;

/**
 * Invokes an action without blocking the UI thread. If set, also invokes a delayed
 * action after the first action completes.
 */
public abstract class AutoAction {
  private final Handler handler;
  private int timeOut;
  /**
   * Built once per setDelayedTask call and reused, so the instance stop() removes is the same one
   * execute() posted.
   */
  private Runnable delayedTaskRunnable;
  private OnExecuteAction onExecuteAction;
  /**
   * Create a new AutoAction instance and sets the default timeout.
   * @param handler The Handler to use.
   * @param timeOut The delayed timeout value to set.
   */
  public AutoAction(Handler handler, int timeOut) {
    this.handler = handler;
    this.timeOut = timeOut;
  }

  /**
   * Sets an action to perform after the first action with a delay.
   * @param delayedTask The delayed action to execute.
   */
  public void setDelayedTask(AutoAction delayedTask) {
    // A null argument leaves any delayed task set earlier in place.
    if (delayedTask != null) {
      this.delayedTaskRunnable = delayedTask::execute;
    }
  }

  /**
   * Executes the scheduled action and schedules any following actions to occur after a given
   * delay as well as an on execute action if available.
   */
  public void execute() {
    // work() runs synchronously on the calling thread before anything is posted.
    work();
    if (delayedTaskRunnable != null) {
      handler.postDelayed(delayedTaskRunnable, timeOut);
    }
    // Runs after the post, so a delay changed here applies to the next execute(), not the one just
    // scheduled.
    if (onExecuteAction != null) {
      onExecuteAction.onExecute();
    }
  }

  /**
   * Stops the loop.
   */
  public void stop() {
    if (delayedTaskRunnable != null) {
      // Removes only pending posts of the delayed task; a work() already running is not
      // interrupted.
      handler.removeCallbacks(delayedTaskRunnable);
    }
  }

  /**
   * Sets the delayed action timeout value.
   * @param timeOut The value to set.
   */
  public void setDelay(int timeOut) {
    this.timeOut = timeOut;
  }

  /**
   * Sets the on execute action.
   * @param onExecuteAction The the action to run on execute.
   */
  public void setOnExecuteAction(OnExecuteAction onExecuteAction) {
    this.onExecuteAction = onExecuteAction;
  }

  /**
   * The action to perform.
   */
  public abstract void work();

  /**
   * Interface for the OnExecuteAction runner.
   */
  public interface OnExecuteAction {
    void onExecute();
  }
}
