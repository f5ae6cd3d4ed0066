/*
 * Supplies the list of IManager instances. On each get, it resolves an analytics tracker and a
 * RomeroHandler from their providers and passes them to AppModule.provideManagers. That method
 * returns a new one-element list holding a FeedbackManager built with the module's context, so
 * each get yields a new list and a new FeedbackManager.
 */
package io.cens.android.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.cens.android.app.core2.IManager;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.romero.RomeroHandler;
import javax.inject.Provider;

import java.util.List;

public final class ManagerListFactory implements Factory<List<IManager>> {
  private final AppModule module;
  private final Provider<IAnalyticsTracker> analyticsTrackerProvider;
  private final Provider<RomeroHandler> romeroHandlerProvider;

  private ManagerListFactory(
      AppModule module,
      Provider<IAnalyticsTracker> analyticsTrackerProvider,
      Provider<RomeroHandler> romeroHandlerProvider) {
    assert module != null;
    this.module = module;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert romeroHandlerProvider != null;
    this.romeroHandlerProvider = romeroHandlerProvider;
  }

  @Override
  public List<IManager> get() {
    // Providers are called left to right, tracker first, before the module method runs; a null
    // list is rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideManagers(analyticsTrackerProvider.get(), romeroHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<IManager>> create(
      AppModule module,
      Provider<IAnalyticsTracker> analyticsTrackerProvider,
      Provider<RomeroHandler> romeroHandlerProvider) {
    return new ManagerListFactory(module, analyticsTrackerProvider, romeroHandlerProvider);
  }
}
