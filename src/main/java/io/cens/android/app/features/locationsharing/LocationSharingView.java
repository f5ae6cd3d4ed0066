/*
 * Callbacks the presenter uses to drive the location-sharing screen: loading state, the settings
 * list, per-group update spinners, switch state and a forced location sync.
 */
package io.cens.android.app.features.locationsharing;

import io.cens.android.app.core.hooks.views.IBaseView;
import io.cens.android.app.core.hooks.views.ILoadView;
import io.cens.android.app.core.models.LocationSharing;

import java.util.List;

public interface LocationSharingView extends IBaseView, ILoadView {

    void showSettings(List<LocationSharing.Setting> settings);

    void startUpdating(String groupId);

    void stopUpdating(String groupId);

    void setSettingEnabled(String groupId, Boolean enabled);

    void forceSync();
}
