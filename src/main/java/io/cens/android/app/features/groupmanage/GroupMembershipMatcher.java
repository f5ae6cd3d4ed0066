package io.cens.android.app.features.groupmanage;

import android.text.TextUtils;

import io.cens.android.app.core.models.GroupMembership;

import java.util.List;

/******************************************************************************
 * Check if the current user is a member of the group
 */
final class GroupMembershipMatcher implements rx.functions.Func1 {
    /**
     * Activation method
     *
     * @param gms   the list of group memberships
     * @return  true if the group ID is present in the list of group memberships
     */
    @Override
    public final Object call(Object gms) {
        // The loop stops at the first membership with the same group ID.
        final List<GroupMembership> memberships = (List<GroupMembership>) gms;
        for (final GroupMembership membership : memberships) {
            // TextUtils.equals treats two null IDs as equal, so a membership with no group ID
            // matches a target that also has none.
            if (TextUtils.equals(membership.getGroupId(), groupMembership.getGroupId())) {
                return true;
            }
        }
        // An empty list gives false. The result is returned boxed as a Boolean.
        return false;
    }

    private final GroupMembership groupMembership;

    GroupMembershipMatcher(GroupMembership groupMembership) {
        this.groupMembership = groupMembership;
    }
}
