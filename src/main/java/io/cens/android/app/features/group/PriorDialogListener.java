/*
 * Listener for RecordingPriorDialog that, when the dialog completes, calls
 * GroupActivity.sendDriverSurveyEvent for the wrapped activity, whatever the recordingUpdated flag
 * says.
 */
package io.cens.android.app.features.group;

import io.cens.android.sdk.recording.RecordingPriorDialog;

final class PriorDialogListener implements RecordingPriorDialog.Listener {

    private final GroupActivity activity;

    private PriorDialogListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static RecordingPriorDialog.Listener create(final GroupActivity activity) {
        return new PriorDialogListener(activity);
    }

    @Override
    public void onCompleted(boolean recordingUpdated) {
        GroupActivity.sendDriverSurveyEvent(activity);
    }
}
