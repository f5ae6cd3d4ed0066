package io.cens.android.app.features.addmember;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

public final class ServerInviteSender implements InviteSender {

  /**
   * Package-private because InviteSuccessAction and InviteErrorAction read view and
   * analyticsTracker.
   */
  final AddMemberView view;
  private final AppSharedPreferences preferences;
  private final GroupServer server;
  final IAnalyticsTracker analyticsTracker;

  public ServerInviteSender(final AddMemberView view,
                            final AppSharedPreferences preferences,
                            final GroupServer server,
                            final IAnalyticsTracker analyticsTracker) {
    this.view = view;
    this.preferences = preferences;
    this.server = server;
    this.analyticsTracker = analyticsTracker;
  }

  @Override
  public final void sendInvite(String adminName, String phoneWithCountryCode) {
    // Loading is shown before the request. Only the success or error action hides it again.
    view.showLoading();
    // The group is the one the screen was opened for, else the stored group id. The result is bound
    // to the view's lifecycle, so it is not delivered after that lifecycle ends.
    String groupId = view.getGroupId() != null ? view.getGroupId() : preferences.getGroupId();
    server.inviteDriver(groupId, adminName, phoneWithCountryCode, false)
        .compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers())
        .compose(view.bindToLifecycle())
        .subscribe(new InviteSuccessAction(this), new InviteErrorAction(this));
  }
}
