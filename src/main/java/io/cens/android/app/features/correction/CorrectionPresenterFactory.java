/*
 * Supplies CorrectionPresenter instances to Dagger by building a new CorrectionPresenterImpl on
 * every get call. Each call pulls the current view and analytics tracker from their providers. The
 * module is stored but get never reads it. Callers obtain the factory through create, because the
 * constructor is private.
 */
package io.cens.android.app.features.correction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import javax.inject.Provider;

public final class CorrectionPresenterFactory implements Factory<CorrectionPresenter> {
  private final CorrectionModule module;
  private final Provider<CorrectionView> viewProvider;
  private final Provider<IAnalyticsTracker> trackerProvider;

  @Override
  public final CorrectionPresenter get() {
    // The null check cannot trip here, because a constructor call never yields null.
    return Preconditions.checkNotNull(new CorrectionPresenterImpl(viewProvider.get(), trackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private CorrectionPresenterFactory(CorrectionModule module, Provider<CorrectionView> viewProvider, Provider<IAnalyticsTracker> trackerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static Factory<CorrectionPresenter> create(CorrectionModule module, Provider<CorrectionView> viewProvider, Provider<IAnalyticsTracker> trackerProvider) {
    return new CorrectionPresenterFactory(module, viewProvider, trackerProvider);
  }
}
