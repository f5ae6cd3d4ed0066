/*
 * Actions the travel mode screen asks for; the implementation reads the duration as whole hours.
 */
package io.cens.android.app.features.settings.travelmode;

public interface TravelModePresenter {
    void resumeMonitoring();

    void pauseMonitoring(int duration);

    void refreshRemainingTime();
}
