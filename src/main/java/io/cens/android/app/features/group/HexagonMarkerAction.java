package io.cens.android.app.features.group;

import android.graphics.Bitmap;

import io.cens.android.app.core.models.DriverStatus;

import rx.functions.Action1;

final class HexagonMarkerAction implements Action1<Bitmap> {

    private final GroupActivity activity;
    private final DriverStatus status;
    private final boolean paused;
    private final boolean lowBattery;
    private final boolean isMia;

    HexagonMarkerAction(final GroupActivity activity,
                              final DriverStatus status,
                              final boolean paused,
                              final boolean lowBattery) {
        this.activity = activity;
        this.status = status;
        this.paused = paused;
        this.lowBattery = lowBattery;
        // Always false here, so callers cannot request the MIA badge through this class.
        this.isMia = false;
    }

    @Override
    public void call(Bitmap bitmap) {
        // Runs once per emitted bitmap, with the status and flags captured at construction.
        GroupActivity.onHexagonMarkerGenerated(activity, status, paused, lowBattery, isMia, bitmap);
    }
}
