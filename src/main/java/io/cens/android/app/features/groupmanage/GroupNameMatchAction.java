package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GroupMembership;

import java.util.List;

/******************************************************************************
 * Find the group membership with matching name and update the UI to show it
 */
final class GroupNameMatchAction implements rx.functions.Action1 {
    /**
     * Activation method. Shows the group membership with the specified name.
     *
     * @param memberships    the list of available group memberships
     */
    @Override
    public final void call(Object obj) {
        // If no name matches, the view is left unchanged.
        final List<GroupMembership> memberships = (List<GroupMembership>) obj;
        for (final GroupMembership membership : memberships) {
            // Names are compared ignoring case. Only the first match is shown, and later
            // duplicates are skipped.
            if (membership.getGroupName().equalsIgnoreCase(groupName)) {
                controller.view.showMembership(membership);
                break;
            }
        }
    }

    private final GroupManagePresenterImpl controller;
    /**
     * Compared against each membership's group name.
     */
    private final String groupName;

    GroupNameMatchAction(GroupManagePresenterImpl groupManagePresenterImpl, String str) {
        this.controller = groupManagePresenterImpl;
        this.groupName = str;
    }
}
