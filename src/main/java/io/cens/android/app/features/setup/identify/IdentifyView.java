/*
 * Contract for the screen the presenter updates: loading shown and hidden per int step, messages
 * by int id with an optional formatted value, the invitation list, photo options, collapsing the
 * team-code panel and finishing the screen.
 */
package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.hooks.views.IBaseView;
import io.cens.android.app.core.models.GroupInvitation;

import java.util.List;

public interface IdentifyView extends IBaseView {

    void showLoading(int step);

    void hideLoading(int step);

    void setPhoneTitle(String phone);

    void showMessage(int message);

    String formatMessage(int message, String value);

    void showGroupInvitations(List<GroupInvitation> list);

    void showPhotoOptions();

    void finishScreen();

    void collapseTeamCodePanel();
}
