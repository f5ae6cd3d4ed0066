package io.cens.android.app.features.locationsharing;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

/**
 * Builds a new LocationSharingPresenterImpl on every get(), so each caller gets its own presenter
 * bound to the current view, server and tracker.
 */
public final class PresenterProvider implements a.a.b_2<LocationSharingPresenter> {
    private final LocationSharingModule module;

    private final b.a.a_2<LocationSharingView> viewProvider;

    private final b.a.a_2<GroupServer> groupServerProvider;

    private final b.a.a_2<IAnalyticsTracker> trackerProvider;

    @Override
    public LocationSharingPresenter get() {
        return a.a.d_2.a(
                new LocationSharingPresenterImpl(
                        viewProvider.get(), groupServerProvider.get(), trackerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Private, so instances come only from create. The asserts check the arguments only when
     * assertions are enabled.
     */
    private PresenterProvider(
            LocationSharingModule module,
            b.a.a_2<LocationSharingView> viewProvider,
            b.a.a_2<GroupServer> groupServerProvider,
            b.a.a_2<IAnalyticsTracker> trackerProvider) {
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert groupServerProvider != null;
        this.groupServerProvider = groupServerProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    public static a.a.b_2<LocationSharingPresenter> create(
            LocationSharingModule module,
            b.a.a_2<LocationSharingView> viewProvider,
            b.a.a_2<GroupServer> groupServerProvider,
            b.a.a_2<IAnalyticsTracker> trackerProvider) {
        return new PresenterProvider(module, viewProvider, groupServerProvider, trackerProvider);
    }
}
