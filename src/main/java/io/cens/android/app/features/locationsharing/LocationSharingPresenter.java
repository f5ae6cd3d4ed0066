/*
 * Screen actions: load every group's sharing settings, or change one group's setting.
 */
package io.cens.android.app.features.locationsharing;

public interface LocationSharingPresenter {

  void loadSettings();

  void updateSetting(String groupId, boolean enabled);

}
