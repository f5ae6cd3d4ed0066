package io.cens.android.app.core2.thread;

/**
 * A basic loop manager interface that loops a list of actions.
 */
public interface AutoActionManager {
  /**
   * Lifecycle of a repeating set of actions: start, stop, and stop-then-start.
   */
  void start();

  void stop();

  void restart();
}
