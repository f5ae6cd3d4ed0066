/*
 * View contract that the group presenter's Rx callbacks drive for lists, selection, member
 * statuses, trips and dialogs.
 */
package io.cens.android.app.features.group;

import android.app.Activity;
import android.util.Pair;

import io.cens.android.app.core.hooks.views.IBaseView;
import io.cens.android.app.core.hooks.views.ILoadView;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.sdk.ubi.models.Trip;

import java.util.List;

public interface GroupView2 extends IBaseView, ILoadView {
    /**
     * Receives the pair after SortGroupsAction has sorted both lists by group name in place.
     */
    void showGroupsAndInvitations(Pair<List<GroupMembership>, List<GroupInvitation>> membershipAndInviteList);
    void removeInvitation(GroupInvitation invitation);
    void showInvitationMembership(GroupInvitation invitation, GroupMembership membership);
    void showGroup(GroupMembership membership);
    void showGroupName(String name);
    void showDriverStatuses(List<DriverStatus> status);
    /**
     * DriverProfileLoadAction uses the result as the name of the group it asks the presenter to
     * create.
     */
    String formatName(String name);
    void showInvitation(GroupInvitation invitation);
    void showTrips(List<Trip> tripList);
    void showProgressDialog();
    /**
     * GroupSelectionAction calls this before it falls back to the first membership when the saved
     * group id no longer matches.
     */
    void resetGroupSelection();
    Activity getHostActivity();
    /**
     * Shown when the driver's family role is empty or FamilyRole.isValid rejects it.
     */
    void showRoleError();
}
