/*
 * Pauses and resumes recording through the Recording singleton and keeps the total pause length in
 * preferences, so the remaining time can be shown as a fraction. Pausing stores the total and
 * shows a full circle. Resuming stores -1 and returns the view to the picker. Refreshing divides
 * the remaining time by the stored total.
 */
package io.cens.android.app.features.settings.travelmode;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.sdk.recording.Recording;

import java.util.concurrent.TimeUnit;

public final class TravelModePresenterImpl implements TravelModePresenter {
    private TravelModeView view;
    private AppSharedPreferences preferences;

    public TravelModePresenterImpl(TravelModeView view, AppSharedPreferences preferences) {
        this.view = view;
        this.preferences = preferences;
    }

    @Override
    public final void pauseMonitoring(int durationInHours) {
        // Hours become milliseconds, so 4 gives 14,400,000.
        long pauseDurationInMs = TimeUnit.HOURS.toMillis(durationInHours);
        Recording.getInstance().pauseRecording(pauseDurationInMs);
        preferences.setPauseTotalDuration(pauseDurationInMs);
        view.showRemainingTime(pauseDurationInMs, 1F);
    }

    @Override
    public final void resumeMonitoring() {
        Recording.getInstance().resumeRecording();
        view.showNotPaused();
        // Overwrites the total that pauseMonitoring stored.
        preferences.setPauseTotalDuration(-1L);
    }

    @Override
    public final void refreshRemainingTime() {
        if (Recording.getInstance().isRecordingPaused()) {
            long remainingPauseDuration = Recording.getInstance().getPauseRemainingDurationMs();
            // Fraction of the pause left: 10,800,000 ms remaining of a stored 14,400,000 gives
            // 0.75.
            float progress =
                (float) remainingPauseDuration / preferences.getPauseTotalDuration();
            view.showRemainingTime(remainingPauseDuration, progress);
        }
    }
}
