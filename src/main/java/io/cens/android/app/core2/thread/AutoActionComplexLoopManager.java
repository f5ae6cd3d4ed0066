/*
 * Loops two actions, lengthening the wait after the second: 15 s for four runs, 30 s for two, then
 * 60 s. doRegularUpdates pins 60 s; doFrequentUpdates restarts the ramp only when pinned.
 */
package io.cens.android.app.core2.thread;

/**
 * A loop manager that delays the second action with a delay that grows as the loop keeps running.
 */
public class AutoActionComplexLoopManager extends AutoActionLoopManager {
  public static final int FIRST_ROUND_DELAY = 15 * 1000;
  private static final int SECOND_ROUND_DELAY = 2 * FIRST_ROUND_DELAY;
  private static final int THIRD_ROUND_DELAY = 2 * SECOND_ROUND_DELAY;
  private int executionCount;

  public AutoActionComplexLoopManager(AutoAction first, AutoAction second) {
    super(first, second);
    // Runs after execute has already posted with the old delay, so each new value applies one
    // round later.
    second.setOnExecuteAction(() -> second.setDelay(getDelay()));

  }

  public void doRegularUpdates() {
     executionCount = Integer.MAX_VALUE;
  }

  public void doFrequentUpdates() {
    if (executionCount == Integer.MAX_VALUE) {
      executionCount = 0;
    }
  }

  private int getDelay() {
    int delay = executionCount < 4 ? FIRST_ROUND_DELAY :
        executionCount < 6 ? SECOND_ROUND_DELAY : THIRD_ROUND_DELAY;
    if (executionCount < Integer.MAX_VALUE) {
      executionCount++;
    }
    return delay;
  }
}
