/*
 * Dagger factory that hands out the LocationSharingView held by a LocationSharingModule. create
 * wraps the module, and get reads module.view on each call, failing with a NullPointerException if
 * that field is null.
 */
package io.cens.android.app.features.locationsharing;

public final class LocationSharingViewProvider implements dagger.internal.Factory<LocationSharingView> {
    private final LocationSharingModule module;

    /**
     * Returns the module's view, the same instance on every call.
     */
    @Override
    public LocationSharingView get() {
        return dagger.internal.Preconditions.checkNotNull(
                module.view, "Cannot return null from a non-@Nullable @Provides method");
    }

    private LocationSharingViewProvider(LocationSharingModule module) {
        assert module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<LocationSharingView> create(LocationSharingModule module) {
        return new LocationSharingViewProvider(module);
    }
}
