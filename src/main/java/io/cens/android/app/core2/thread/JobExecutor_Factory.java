/*
 * Dagger factory held as a single enum constant; each get call builds a fresh JobExecutor.
 */
package io.cens.android.app.core2.thread;

import dagger.internal.Factory;

public enum JobExecutor_Factory implements Factory<JobExecutor>{

  INSTANCE;

  @Override
  public final JobExecutor get() {
    return new JobExecutor();
  }

  public static Factory<JobExecutor> create() {
    return INSTANCE;
  }
}
