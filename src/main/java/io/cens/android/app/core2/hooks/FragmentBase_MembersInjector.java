/*
 * Fills FragmentBase's package-private tracker and context fields from two providers.
 * injectMembers null-checks the target and sets both fields. The static inject methods each set
 * one field from a provider passed in.
 */
package io.cens.android.app.core2.hooks;

import android.content.Context;

import dagger.MembersInjector;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import javax.inject.Provider;

public final class FragmentBase_MembersInjector implements MembersInjector<FragmentBase> {
  private final Provider<IAnalyticsTracker> mTrackerProvider;
  private final Provider<Context> mContextProvider;

  public FragmentBase_MembersInjector(Provider<IAnalyticsTracker> mTrackerProvider, Provider<Context> mContextProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails later, at
    // injection.
    assert mTrackerProvider != null;
    this.mTrackerProvider = mTrackerProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<FragmentBase> create(Provider<IAnalyticsTracker> mTrackerProvider, Provider<Context> mContextProvider) {
      return new FragmentBase_MembersInjector(mTrackerProvider, mContextProvider);
  }

  @Override
  public final void injectMembers(FragmentBase instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so what the fragment receives depends on each provider's
    // scope.
    instance.mTracker = mTrackerProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static void injectMTracker(FragmentBase instance, Provider<IAnalyticsTracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMContext(FragmentBase instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
