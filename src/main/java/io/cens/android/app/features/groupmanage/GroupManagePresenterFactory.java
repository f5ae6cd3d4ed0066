/*
 * Dagger factory that builds a new GroupManagePresenterImpl on each get() call. It keeps one
 * provider per constructor argument, asks each provider for a value inside get(), and passes the
 * values in the order view, preferences, server, geocoder, analytics. The constructor is private,
 * so instances come only from the static create method.
 */
package io.cens.android.app.features.groupmanage;

import android.location.Geocoder;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

public final class GroupManagePresenterFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<GroupManageView> viewProvider;
    private final javax.inject.Provider<AppSharedPreferences> preferencesProvider;
    private final javax.inject.Provider<GroupServer> serverProvider;
    private final javax.inject.Provider<Geocoder> geocoderProvider;
    private final javax.inject.Provider<IAnalyticsTracker> analyticsProvider;

    /**
     * create only wraps its arguments; the null checks are in the constructor.
     */
    public static dagger.internal.Factory<GroupManagePresenter> create(GroupManageModule module, javax.inject.Provider<GroupManageView> viewProvider, javax.inject.Provider<AppSharedPreferences> preferencesProvider, javax.inject.Provider<GroupServer> serverProvider, javax.inject.Provider<Geocoder> geocoderProvider, javax.inject.Provider<IAnalyticsTracker> analyticsProvider) {
        return new GroupManagePresenterFactory(module, viewProvider, preferencesProvider, serverProvider, geocoderProvider, analyticsProvider);
    }

    private GroupManagePresenterFactory(GroupManageModule module, javax.inject.Provider<GroupManageView> viewProvider, javax.inject.Provider<AppSharedPreferences> preferencesProvider, javax.inject.Provider<GroupServer> serverProvider, javax.inject.Provider<Geocoder> geocoderProvider, javax.inject.Provider<IAnalyticsTracker> analyticsProvider) {
        // These asserts run only when the JVM has assertions enabled, so with them off a null
        // provider is stored and surfaces as a NullPointerException only when get() calls it.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert serverProvider != null;
        this.serverProvider = serverProvider;
        assert geocoderProvider != null;
        this.geocoderProvider = geocoderProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Every provider is asked again on each call, so whether two presenters share a view or server
     * depends on how those providers are scoped.
     */
    @Override
    public Object get() {
        GroupManageView view = this.viewProvider.get();
        AppSharedPreferences preferences = this.preferencesProvider.get();
        GroupServer server = this.serverProvider.get();
        Geocoder geocoder = this.geocoderProvider.get();
        IAnalyticsTracker analytics = this.analyticsProvider.get();
        // checkNotNull cannot fail here because its argument is a newly constructed object; the
        // cast gives callers the GroupManagePresenter interface type.
        return (GroupManagePresenter) dagger.internal.Preconditions.checkNotNull(new GroupManagePresenterImpl(view, preferences, server, geocoder, analytics), "Cannot return null from a non-@Nullable @Provides method");
    }

    private final GroupManageModule module;
}
