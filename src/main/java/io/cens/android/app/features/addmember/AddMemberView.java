package io.cens.android.app.features.addmember;

import io.cens.android.app.core.hooks.views.IBaseView;
import io.cens.android.app.core.hooks.views.ILoadView;

/**
 * sendInvitation must run only after the server accepted the invite. Loading and snackbar methods
 * come from the extended interfaces.
 */
public interface AddMemberView extends IBaseView, ILoadView {
  void sendInvitation();

  /** The group the screen was opened for, or null for the group selected on the map. */
  String getGroupId();
}
