/*
 * Loads and changes per-group location sharing through GroupServer and reports each step back to
 * the view. Both requests run with the kit's IO scheduling and are tied to the view's lifecycle
 * before subscribing. Failures go to a snackbar and to the analytics tracker under the "Location
 * Settings" screen name.
 */
package io.cens.android.app.features.locationsharing;

import io.cens.android.app.core.models.LocationSharing;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

public final class LocationSharingPresenterImpl implements LocationSharingPresenter {
  private final LocationSharingView view;
  private final GroupServer server;
  private final IAnalyticsTracker tracker;
  public LocationSharingPresenterImpl(LocationSharingView view, GroupServer server, IAnalyticsTracker tracker) {
    this.view = view;
    this.server = server;
    this.tracker = tracker;
  }

  @Override public final void loadSettings() {
    // The loading indicator is hidden again on both the success path and the error path.
    view.showLoading();
    server.getLocationSharing()
            .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
            .compose(view.bindToLifecycle())
            .subscribe(
                    success -> {
                      LocationSharing ls = success;
                      view.hideLoading();
                      view.showSettings(ls.getSettings());
                    },
                    error -> {
                      Throwable t = error;
                      view.hideLoading();
                      view.showSnackBar(t.getLocalizedMessage());
                      tracker.sendErrorEvent("Location Settings", t.getLocalizedMessage());
                    });
  }

  @Override
  public final void updateSetting(String groupId, boolean enabled) {
    timber.log.Timber.d("UpdateLocationSharingSetting(%s, %b)", groupId, enabled);
    view.startUpdating(groupId);
    server.updateLocationSharing(groupId, enabled)
            .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
            .compose(view.bindToLifecycle())
            .compose(com.ftinc.kit.util.RxUtils.<Boolean>applyLogging("update-location-sharing"))
            .subscribe(success -> {
              Boolean b = success;
              view.stopUpdating(groupId);
              // Reflect the server's value when it differs from the requested one
              if (b != enabled) view.setSettingEnabled(groupId, b);
              // forceSync tests the requested value, not the server's answer, so a request for
              // true that is answered with false still forces a sync.
              if (enabled) view.forceSync();
            }, error -> {
              Throwable t = error;
              view.showSnackBar(t.getLocalizedMessage());
              // Revert the switch to its previous state
              view.setSettingEnabled(groupId, !enabled);
              // On error the switch is reverted before its spinner stops, which is the reverse of
              // the success path's order. For example, a failed request for true sets the switch
              // back to false.
              view.stopUpdating(groupId);
              tracker.sendErrorEvent("Location Settings", t.getLocalizedMessage());
            });
  }
}
