package io.cens.android.app.features.group;

import android.view.inputmethod.InputMethodManager;

import b.a.a_2;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.models.RealTimeLocationHelper;

/**
 * Fills the five injected GroupActivity fields. Each provider's get() is called on every
 * injection, so sharing instances is up to the providers.
 */
public final class GroupActivity_MembersInjector implements a.b_2<GroupActivity> {
  private final a_2<GroupView> presenterProvider;

  private final a_2<IAnalyticsTracker> trackerProvider;

  private final a_2<InputMethodManager> inputMethodManagerProvider;

  private final a_2<AppSharedPreferences> preferencesProvider;

  private final a_2<RealTimeLocationHelper> realTimeLocationHelperProvider;

  /**
   * The asserts run only with JVM assertions enabled; otherwise a null provider surfaces later as
   * a NullPointerException in injectMembers.
   */
  private GroupActivity_MembersInjector(a_2<GroupView> presenterProvider, a_2<IAnalyticsTracker> trackerProvider, a_2<InputMethodManager> inputMethodManagerProvider, a_2<AppSharedPreferences> preferencesProvider, a_2<RealTimeLocationHelper> realTimeLocationHelperProvider) {  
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
    // A null target fails at once with a clear message instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in constructor-argument order; none of these assignments reads another field.
    instance.presenter = presenterProvider.get();
    instance.analyticsTracker = trackerProvider.get();
    instance.inputMethodManager = inputMethodManagerProvider.get();
    instance.prefs = preferencesProvider.get();
    instance.locationHelper = realTimeLocationHelperProvider.get();
  }

  public static a.b_2<GroupActivity> create(a_2<GroupView> presenterProvider, a_2<IAnalyticsTracker> trackerProvider, a_2<InputMethodManager> inputMethodManagerProvider, a_2<AppSharedPreferences> preferencesProvider, a_2<RealTimeLocationHelper> realTimeLocationHelperProvider) {  
      return new GroupActivity_MembersInjector(presenterProvider, trackerProvider, inputMethodManagerProvider, preferencesProvider, realTimeLocationHelperProvider);
  }
}
