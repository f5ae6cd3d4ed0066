/*
 * Fills SettingsActivity's preferences and logoutHelper fields from two providers. Instances come
 * from create, and injectMembers needs a non-null activity; each call fetches values from both
 * providers.
 */
package io.cens.android.app.features.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.helper.LogoutHelper;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
    private final Provider<AppSharedPreferences> preferencesProvider;
    private final Provider<LogoutHelper> logoutHelperProvider;

    @Override
    public final void injectMembers(final SettingsActivity instance) {
        // Fails fast with NullPointerException instead of leaving a partly injected instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.preferences = this.preferencesProvider.get();
            instance.logoutHelper = this.logoutHelperProvider.get();
        }
    }

    private SettingsActivity_MembersInjector(final Provider<AppSharedPreferences> preferencesProvider, final Provider<LogoutHelper> logoutHelperProvider) {
        // Asserts run only with assertions enabled; without them a null provider surfaces later,
        // inside injectMembers.
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert logoutHelperProvider != null;
        this.logoutHelperProvider = logoutHelperProvider;
    }

    public static MembersInjector<SettingsActivity> create(final Provider<AppSharedPreferences> preferencesProvider, final Provider<LogoutHelper> logoutHelperProvider) {
        return new SettingsActivity_MembersInjector(preferencesProvider, logoutHelperProvider);
    }
}
