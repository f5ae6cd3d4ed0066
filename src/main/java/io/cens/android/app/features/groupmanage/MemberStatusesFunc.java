/*
 * Maps a group membership to the server call for that group's member statuses, looked up by group
 * id. The call's result is returned unchanged, typed as Object.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GroupMembership;

import rx.functions.Func1;

/**
 * Given a group membership, yields the driver statuses of its members.
 *
 */
final class MemberStatusesFunc
        implements Func1  {
    private final GroupManagePresenterImpl interactor;

    @Override
    public final Object call(final Object __membership) {
        GroupMembership membership = (GroupMembership) __membership;
        // A null membership, or any other type, fails before the server is reached.
        return interactor.server.getGroupMemberStatuses(membership.getGroupId());
    }

    MemberStatusesFunc(final GroupManagePresenterImpl interactor) {
        this.interactor = interactor;
    }
}
