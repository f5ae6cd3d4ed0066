/*
 * Fills GroupActivity's injected fields from five providers. create builds the injector from those
 * providers. injectMembers then calls each provider's get once per injection and assigns the
 * result to the matching activity field, so whether an instance is new or shared depends on how
 * each provider is scoped. The presenter comes from a GroupView provider; the other fields take
 * the tracker, input method manager, preferences and real-time location helper.
 */
package io.cens.android.app.features.group;

import android.view.inputmethod.InputMethodManager;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.models.RealTimeLocationHelper;

public final class GroupActivity_MembersInjector implements dagger.MembersInjector<GroupActivity> {
  private final Provider<GroupView> presenterProvider;

  private final Provider<IAnalyticsTracker> trackerProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<AppSharedPreferences> preferencesProvider;

  private final Provider<RealTimeLocationHelper> realTimeLocationHelperProvider;

  private GroupActivity_MembersInjector(Provider<GroupView> presenterProvider, Provider<IAnalyticsTracker> trackerProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<AppSharedPreferences> preferencesProvider, Provider<RealTimeLocationHelper> realTimeLocationHelperProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider is accepted
    // here and surfaces as a NullPointerException in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert inputMethodManagerProvider != null;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert realTimeLocationHelperProvider != null;
    this.realTimeLocationHelperProvider = realTimeLocationHelperProvider;
  }

  @Override
  public void injectMembers(GroupActivity instance) {  
    // A null activity is rejected before any provider is queried, so a failed injection creates no
    // instances.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field order follows the constructor's provider order; each get happens on every call, not
    // once per injector.
    instance.presenter = presenterProvider.get();
    instance.analyticsTracker = trackerProvider.get();
    instance.inputMethodManager = inputMethodManagerProvider.get();
    instance.prefs = preferencesProvider.get();
    instance.locationHelper = realTimeLocationHelperProvider.get();
  }

  public static dagger.MembersInjector<GroupActivity> create(Provider<GroupView> presenterProvider, Provider<IAnalyticsTracker> trackerProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<AppSharedPreferences> preferencesProvider, Provider<RealTimeLocationHelper> realTimeLocationHelperProvider) {  
      return new GroupActivity_MembersInjector(presenterProvider, trackerProvider, inputMethodManagerProvider, preferencesProvider, realTimeLocationHelperProvider);
  }
}
