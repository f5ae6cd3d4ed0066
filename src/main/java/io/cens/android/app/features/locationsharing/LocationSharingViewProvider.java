package io.cens.android.app.features.locationsharing;

public final class LocationSharingViewProvider implements a.a.b_2<LocationSharingView> {
    private final LocationSharingModule module;

    /**
     * Returns the module's view, the same instance on every call.
     */
    @Override
    public LocationSharingView get() {
        return a.a.d_2.a(
                module.view, "Cannot return null from a non-@Nullable @Provides method");
    }

    private LocationSharingViewProvider(LocationSharingModule module) {
        assert module != null;
        this.module = module;
    }

    public static a.a.b_2<LocationSharingView> create(LocationSharingModule module) {
        return new LocationSharingViewProvider(module);
    }
}
