/*
 * Exposes JobExecutor under the ThreadExecutor interface: get asks the JobExecutor provider for an
 * instance and passes it through AppModule.provideJobExecutor, which returns it unchanged.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.app.core2.thread.JobExecutor;
import io.cens.scheduling.ThreadExecutor;
import javax.inject.Provider;

public final class JobExecutorFactory implements Factory<ThreadExecutor> {
  private final AppModule module;
  private final Provider<JobExecutor> jobExecutorProvider;

  private JobExecutorFactory(AppModule module, Provider<JobExecutor> jobExecutorProvider) {
    assert module != null;
    this.module = module;
    assert jobExecutorProvider != null;
    this.jobExecutorProvider = jobExecutorProvider;
  }

  @Override
  public ThreadExecutor get() {
    // Whether the same executor comes back on each call depends on the injected provider, since
    // neither this class nor the module method caches it.
    return Preconditions.checkNotNull(
        module.provideJobExecutor(jobExecutorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadExecutor> create(
      AppModule module, Provider<JobExecutor> jobExecutorProvider) {
    return new JobExecutorFactory(module, jobExecutorProvider);
  }
}
