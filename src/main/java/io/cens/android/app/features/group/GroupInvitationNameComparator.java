/*
 * Stateless singleton comparator that SortGroupsAction uses to order invitations by group name.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.GroupInvitation;

import java.util.Comparator;

/**
 * Sorts the list of invites by group name
 */
final class GroupInvitationNameComparator implements Comparator {

    private static final GroupInvitationNameComparator INSTANCE = new GroupInvitationNameComparator();

    private GroupInvitationNameComparator(){}

    @Override
    public int compare(Object lhs, Object rhs) {
        // String.compareTo is case-sensitive, so "Zoo" sorts before "apple", and both group names
        // must be non-null.
        return ((GroupInvitation) lhs).getGroupName()
                .compareTo(((GroupInvitation) rhs).getGroupName());
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }
}
