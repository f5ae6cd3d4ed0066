/*
 * Contract the group-management screen fulfils for its presenter: on top of the inherited base and
 * loading hooks, it exposes the host activity and the current group, and accepts driver statuses,
 * invitations and memberships to display.
 */
package io.cens.android.app.features.groupmanage;

import android.app.Activity;

import io.cens.android.app.core.hooks.views.IBaseView;
import io.cens.android.app.core.hooks.views.ILoadView;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GeocodedDriverStatus;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;

import java.util.List;

public interface GroupManageView extends IBaseView, ILoadView {
    Activity getActivity();

    /**
     * The group the screen was opened for; every action acts on it.
     */
    GroupMembership getGroup();

    void enableRowClicks();

    void removeDriverStatus(DriverStatus driverStatus);

    void clearSelection();

    /**
     * Each entry pairs a driver status with an address, which is null when that status had no
     * location.
     */
    void showDriverStatuses(List<GeocodedDriverStatus> list);

    void showInvitations(List<GroupInvitation> list);


    void showInvitation(GroupInvitation groupInvitation);

    void showMembership(GroupMembership gm);

}
