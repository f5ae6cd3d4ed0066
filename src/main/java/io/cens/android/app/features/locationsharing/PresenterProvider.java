/*
 * Dagger factory that builds the screen's presenter from three providers: the view, the
 * GroupServer and the analytics tracker. Every get call makes a new LocationSharingPresenterImpl
 * and asks each provider once. The presenter therefore holds whatever view the view provider
 * returns at that moment.
 */
package io.cens.android.app.features.locationsharing;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

public final class PresenterProvider implements dagger.internal.Factory<LocationSharingPresenter> {
    private final LocationSharingModule module;

    private final javax.inject.Provider<LocationSharingView> viewProvider;

    private final javax.inject.Provider<GroupServer> groupServerProvider;

    private final javax.inject.Provider<IAnalyticsTracker> trackerProvider;

    @Override
    public LocationSharingPresenter get() {
        return dagger.internal.Preconditions.checkNotNull(
                new LocationSharingPresenterImpl(
                        viewProvider.get(), groupServerProvider.get(), trackerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    private PresenterProvider(
            LocationSharingModule module,
            javax.inject.Provider<LocationSharingView> viewProvider,
            javax.inject.Provider<GroupServer> groupServerProvider,
            javax.inject.Provider<IAnalyticsTracker> trackerProvider) {
        // The module is kept alongside the providers. As with the other arguments, its assert
        // checks for null only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert groupServerProvider != null;
        this.groupServerProvider = groupServerProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    /**
     * create is the only way to build this factory, since the constructor is private. The module
     * and all three providers must be non-null.
     */
    public static dagger.internal.Factory<LocationSharingPresenter> create(
            LocationSharingModule module,
            javax.inject.Provider<LocationSharingView> viewProvider,
            javax.inject.Provider<GroupServer> groupServerProvider,
            javax.inject.Provider<IAnalyticsTracker> trackerProvider) {
        return new PresenterProvider(module, viewProvider, groupServerProvider, trackerProvider);
    }
}
