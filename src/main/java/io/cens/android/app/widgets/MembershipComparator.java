/*
 * Stateless comparator that orders GroupMemberships by delegating to
 * MultiGroupPanel.compareMemberships. All callers share the single instance.
 */
package io.cens.android.app.widgets;

import io.cens.android.app.core.models.GroupMembership;

import java.util.Comparator;

final class MembershipComparator implements Comparator<GroupMembership> {

    private static final MembershipComparator INSTANCE = new MembershipComparator();

    private MembershipComparator() {
    }

    public static Comparator<GroupMembership> instance() {
        return INSTANCE;
    }

    @Override
    public final int compare(GroupMembership lhs, GroupMembership rhs) {
        // The ordering rule lives entirely in compareMemberships, so change it there.
        return MultiGroupPanel.compareMemberships(lhs, rhs);
    }

}
