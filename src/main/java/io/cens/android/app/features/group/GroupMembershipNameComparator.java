/*
 * Stateless singleton comparator that SortGroupsAction uses to order the driver's memberships by
 * group name.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.GroupMembership;

import java.util.Comparator;

/**
 * Sorts the list of groups by name
 */
final class GroupMembershipNameComparator implements Comparator {

    private static final GroupMembershipNameComparator INSTANCE = new GroupMembershipNameComparator();

    private GroupMembershipNameComparator(){}

    @Override
    public int compare(Object lhs, Object rhs) {
        // Plain String.compareTo puts uppercase before lowercase, so "Zoo" precedes "apple", and
        // neither group name may be null.
        return ((GroupMembership)lhs).getGroupName()
                .compareTo(((GroupMembership)rhs).getGroupName());
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }
}
