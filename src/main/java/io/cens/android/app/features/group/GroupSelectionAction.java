/*
 * Chooses which membership the screen shows once memberships and invitations are loaded. A group
 * id saved in the presenter's preferences wins while it still matches a membership, and otherwise
 * the first membership is taken and its id saved. Each successful path sets
 * presenter.currentMembership, shows the group name and calls loadMemberStatuses. With no
 * memberships it throws an error whose cause LoadGroupsErrorAction recognises.
 */
package io.cens.android.app.features.group;

import android.text.TextUtils;
import android.util.Pair;

import io.cens.android.app.core.models.Group;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.utils.IllegalGroupStateException;

import java.util.List;

import rx.exceptions.OnErrorThrowable;

final class GroupSelectionAction implements rx.functions.Action1<Pair<List<GroupMembership>, List<GroupInvitation>>> {

    private final GroupPresenter presenter;

    GroupSelectionAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Pair<List<GroupMembership>, List<GroupInvitation>> membershipsAndInvitations) {
        if (!TextUtils.isEmpty(presenter.preferences.getGroupId())) {
            boolean found = false;
            for (int i = 0; i < membershipsAndInvitations.first.size(); i++) {
                final GroupMembership membership = membershipsAndInvitations.first.get(i);
                // A match needs no setGroupId or reset, because the saved id already points at it,
                // and break stops at the first match.
                if (membership.getGroupId().equals(presenter.preferences.getGroupId())) {
                    presenter.currentMembership = membership;
                    found = true;
                    presenter.view.showGroupName(membership.getGroupName());
                    presenter.loadMemberStatuses((Group) membership);
                    break;
                }
            }

            // Fallback for a stale saved id: for saved id B and memberships [A, C], the view
            // selection is reset and A becomes current and saved.
            if (!found && !membershipsAndInvitations.first.isEmpty()) {
                presenter.view.resetGroupSelection();
                GroupMembership membership = membershipsAndInvitations.first.get(0);
                presenter.preferences.setGroupId(membership.getGroupId());
                presenter.currentMembership = membership;
                presenter.view.showGroupName(membership.getGroupName());
                presenter.loadMemberStatuses((Group) membership);

            } else if (membershipsAndInvitations.first.isEmpty()) {
                // OnErrorThrowable carries the IllegalGroupStateException as its cause, which is
                // what LoadGroupsErrorAction checks before starting group creation.
                throw OnErrorThrowable.from(new IllegalGroupStateException());
            }
        } else {
            // Without a saved id, a null or empty list counts as having no group, and otherwise
            // the first membership is chosen and its id saved.
            if (membershipsAndInvitations.first == null
                    || membershipsAndInvitations.first.isEmpty()) {
                throw OnErrorThrowable.from(new IllegalGroupStateException());
            } else {
                GroupMembership membership = membershipsAndInvitations.first.get(0);
                presenter.preferences.setGroupId(membership.getGroupId());
                presenter.currentMembership = membership;
                presenter.view.showGroupName(membership.getGroupName());
                presenter.loadMemberStatuses((Group) membership);
            }
        }
    }
}
