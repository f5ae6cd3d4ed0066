/*
 * Dagger factory for the analytics tracker. Each get() builds a Google Analytics tracker and a
 * Firebase tracker from the injected Context and wraps both in a CompositeAnalyticsTracker.
 */
package io.cens.android.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cens.android.app.Environment;
import io.cens.android.app.core2.analytics.CompositeAnalyticsTracker;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.analytics.google.FirebaseTracker;
import io.cens.android.app.core2.analytics.google.GATracker;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AnalyticsTrackerFactory implements Factory {
  private final ConfigModule module;

  private final Provider<Context> contextProvider;

  @Override
  public final Object get() {
    Context context = contextProvider.get();
    // The tracking id is chosen by whether the PROD environment is active at call time. The
    // mappings bind each name to an index number.
    final GATracker gaTracker = new GATracker.Builder(context,
        Environment.PROD.isActive() ? "UA-00000000-1" : "UA-00000000-2")
        .setDryRun(false)
        .setDimensionMapping("active_driver", 1)
        .setUserDataMapping("pablo_cohort", 2)
        .setMetricMapping("driver_count", 1)
        .build();
    // The value comes from new, so checkNotNull cannot fail here; it keeps the non-null contract
    // of the binding.
    return Preconditions.checkNotNull(new CompositeAnalyticsTracker(gaTracker, new FirebaseTracker(context)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private AnalyticsTrackerFactory(ConfigModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Returned under its Factory<IAnalyticsTracker> view. get() builds new trackers on every call,
   * with no caching in this class.
   */
  public static Factory<IAnalyticsTracker> create(ConfigModule module, Provider<Context> contextProvider) {
    return new AnalyticsTrackerFactory(module, contextProvider);
  }
}
