/*
 * Carries the screen's view into injection so TravelModeViewFactory can provide it.
 */
package io.cens.android.app.features.settings.travelmode;

public final class TravelModeModule {
    TravelModeView view;

    public TravelModeModule(TravelModeView view) {
        this.view = view;
    }
}
