/*
 * Injects an IAnalyticsTracker into a PollockBrowser's mTracker field. create wraps a provider,
 * and every injectMembers call asks that provider again. Whether instances share one tracker
 * therefore depends on the provider.
 */
package io.cens.android.app.features.browser;

import dagger.MembersInjector;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import javax.inject.Provider;

public final class PollockBrowserMembersInjector implements MembersInjector<PollockBrowser> {

  private final Provider<IAnalyticsTracker> trackerProvider;

  private PollockBrowserMembersInjector(
      Provider<IAnalyticsTracker> trackerProvider) {
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(PollockBrowser instance) {
    if (instance == null) {
      // A null instance is rejected before the provider is consulted.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mTracker = trackerProvider.get();
  }

  public static MembersInjector<PollockBrowser> create(
      Provider<IAnalyticsTracker> trackerProvider) {
    return new PollockBrowserMembersInjector(trackerProvider);
  }
}
