package io.cens.android.app.core2.thread;

/**
 * A basic loop manager that loops two actions with equal delay.
 */
public class AutoActionLoopManager implements AutoActionManager {
  protected final AutoAction first;
  protected final AutoAction second;

  /**
   * Create a new AutoActionLoopManager.
   * @param first The first action to loop.
   * @param second The second action to loop.
   */
  public AutoActionLoopManager(AutoAction first, AutoAction second) {
    this.first = first;
    this.second = second;

    // Each action posts the other after its own delay, so the two alternate until stopped.
    first.setDelayedTask(second);
    second.setDelayedTask(first);
  }

  /**
   * Start the first action.
   */
  @Override
  public void start() {
    // first.work() runs synchronously on the caller's thread.
    first.execute();
  }

  /**
   * Stops the loop.
   */
  @Override
  public void stop() {
    // Both are stopped because the pending post may belong to either action.
    first.stop();
    second.stop();
  }

  @Override
  public void restart() {
    stop();
    start();
  }
}
