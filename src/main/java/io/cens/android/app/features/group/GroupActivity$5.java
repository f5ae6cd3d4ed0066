package io.cens.android.app.features.group;

import android.graphics.Bitmap;

import com.bumptech.glide.g.b.g;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.utils.MapUtils;

final class GroupActivity$5 extends g {
    final GroupActivity activity;
    final DriverStatus status;
    final boolean showBadge;
    final boolean showIcon;
    final boolean skipCache;
    GroupActivity$5(GroupActivity activity, DriverStatus status, boolean showBadge, boolean showIcon, boolean skipCache) {
        this.activity = activity;
        this.status = status;
        this.showBadge = showBadge;
        this.showIcon = showIcon;
        this.skipCache = skipCache;
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.g.a.c_2 resourceLoader) {
        // resource is cast to Bitmap, so the Glide request built in onHexagonMarkerGenerated must
        // deliver one. showBadge and showIcon carry the paused and low-battery flags, in that
        // order.
        final Bitmap bitmap = (Bitmap) resource;
        MapUtils.generateHexagonMarker(activity, bitmap, status.getPictureUrl(), showBadge, showIcon, skipCache).a(com.ftinc.kit.util.RxUtils.applyWorkSchedulers()).a(activity.bindToLifecycle()).b(new AvatarLoadAction(GroupActivity$5.this, status));
    }
}
