/*
 * Entry point for injecting dependencies into a TravelModeActivity.
 */
package io.cens.android.app.features.settings.travelmode;

public interface TravelModeActivityInjector {
    void inject(TravelModeActivity activity);
}
