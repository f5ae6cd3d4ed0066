package io.cens.android.app.features.group;

import android.graphics.Bitmap;

import io.cens.android.app.core.models.DriverStatus;

import rx.functions.Action1;

final class HexagonMarkerAction implements Action1<Bitmap> {

    private final GroupActivity activity;
    private final DriverStatus status;
    private final boolean showBadge;
    private final boolean showIcon;
    private final boolean skipCache;

    HexagonMarkerAction(final GroupActivity activity,
                              final DriverStatus status,
                              final boolean showBadge,
                              final boolean showIcon) {
        this.activity = activity;
        this.status = status;
        this.showBadge = showBadge;
        this.showIcon = showIcon;
        // Always false here, so callers cannot request a cache skip through this class.
        this.skipCache = false;
    }

    @Override
    public void call(Bitmap bitmap) {
        // Runs once per emitted bitmap, with the status and flags captured at construction.
        GroupActivity.onHexagonMarkerGenerated(activity, status, showBadge, showIcon, skipCache, bitmap);
    }
}
