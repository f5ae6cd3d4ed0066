/*
 * Holds the TripDetailView given at construction, so the view factory can hand it out for
 * injection.
 */
package io.cens.android.app.features.tripdetail;

public final class TripDetailModule {
    TripDetailView view;

    public TripDetailModule(TripDetailView view) {
        super();
        this.view = view;
    }
}
