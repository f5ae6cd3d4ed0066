package io.cens.android.app.features.group;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.utils.MapUtils;

final class PhotoMarkerTarget extends SimpleTarget {
    final GroupActivity activity;
    final DriverStatus status;
    final boolean paused;
    final boolean lowBattery;
    final boolean isMia;
    PhotoMarkerTarget(GroupActivity activity, DriverStatus status, boolean paused, boolean lowBattery, boolean isMia) {
        this.activity = activity;
        this.status = status;
        this.paused = paused;
        this.lowBattery = lowBattery;
        this.isMia = isMia;
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation resourceLoader) {
        // resource is cast to Bitmap, so the Glide request built in onHexagonMarkerGenerated must
        // deliver one. paused and lowBattery carry the paused and low-battery flags, in that
        // order.
        final Bitmap bitmap = (Bitmap) resource;
        MapUtils.generateHexagonMarker(activity, bitmap, status.getPictureUrl(), paused, lowBattery, isMia).compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers()).compose(activity.bindToLifecycle()).subscribe(new AvatarLoadAction(PhotoMarkerTarget.this, status));
    }
}
