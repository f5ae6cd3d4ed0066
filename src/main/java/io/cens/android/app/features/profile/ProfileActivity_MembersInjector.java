/*
 * Dagger members injector for ProfileActivity. create stores one provider for each injected field,
 * and injectMembers calls get on each provider and writes the value straight into the activity's
 * package-private fields. Each provider decides whether get returns a shared object or a new one.
 * Code that reads those fields must run after injectMembers.
 */
package io.cens.android.app.features.profile;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;

/**
 * Fills ProfileActivity's presenter, tracker, inputMethodManager and preferences fields from their
 * providers.
 */
public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
    private final Provider<ProfileContract.Presenter> presenterProvider;
    private final Provider<IAnalyticsTracker> trackerProvider;
    private final Provider<InputMethodManager> inputMethodManagerProvider;
    private final Provider<AppSharedPreferences> preferencesProvider;

    private ProfileActivity_MembersInjector(final Provider<ProfileContract.Presenter> presenterProvider,
                                            final Provider<IAnalyticsTracker> trackerProvider,
                                            final Provider<InputMethodManager> inputMethodManagerProvider,
                                            final Provider<AppSharedPreferences> preferencesProvider) {
        // These asserts only fire when assertions are enabled. Otherwise a null provider shows up
        // later, as an exception when injectMembers calls its get.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert inputMethodManagerProvider != null;
        this.inputMethodManagerProvider = inputMethodManagerProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(final ProfileActivity instance) {
        // The explicit check makes a null activity fail here with a clear message, before any
        // field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get is called once per injection, in field order: presenter, tracker,
        // inputMethodManager, preferences.
        instance.presenter = presenterProvider.get();
        instance.tracker = trackerProvider.get();
        instance.inputMethodManager = inputMethodManagerProvider.get();
        instance.preferences = preferencesProvider.get();
    }

    public static MembersInjector<ProfileActivity> create(final Provider<ProfileContract.Presenter> presenterProvider,
                                                          final Provider<IAnalyticsTracker> trackerProvider,
                                                          final Provider<InputMethodManager> inputMethodManagerProvider,
                                                          final Provider<AppSharedPreferences> preferencesProvider) {
        return new ProfileActivity_MembersInjector(presenterProvider, trackerProvider, inputMethodManagerProvider, preferencesProvider);
    }
}
