/*
 * Orders memberships and invitations by group name and then displays them.
 */
package io.cens.android.app.features.group;

import android.util.Pair;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;

import java.util.Collections;
import java.util.List;

final class SortGroupsAction implements rx.functions.Action1<Pair<List<GroupMembership>, List<GroupInvitation>>> {

    private final GroupPresenter presenter;

    SortGroupsAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Pair<List<GroupMembership>, List<GroupInvitation>> membershipsAndInvitations) {
        // Both lists are sorted in place, so the caller's pair carries the new order, and the view
        // receives that same pair.
        Collections.sort(membershipsAndInvitations.first, GroupMembershipNameComparator.getInstance());
        Collections.sort(membershipsAndInvitations.second, GroupInvitationNameComparator.getInstance());
        presenter.view.showGroupsAndInvitations(membershipsAndInvitations);
    }
}
