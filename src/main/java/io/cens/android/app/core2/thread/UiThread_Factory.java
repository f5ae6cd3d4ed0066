/*
 * Dagger factory kept as one enum constant; each get returns a new UiThread.
 */
package io.cens.android.app.core2.thread;

import dagger.internal.Factory;

public enum UiThread_Factory implements Factory<UiThread>{

  INSTANCE;

  @Override
  public final UiThread get() {
    return new UiThread();
  }

  public static Factory<UiThread> create() {
    return INSTANCE;
  }
}
