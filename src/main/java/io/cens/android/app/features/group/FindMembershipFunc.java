/*
 * Picks the membership that belongs to a given group from a pair of that group and the driver's
 * memberships, the same pair shape GroupMembershipsFunc emits.
 */
package io.cens.android.app.features.group;

import android.text.TextUtils;
import android.util.Pair;

import io.cens.android.app.core.models.Group;
import io.cens.android.app.core.models.GroupMembership;

import java.util.List;

import rx.functions.Func1;

final class FindMembershipFunc implements Func1 {

    private static final FindMembershipFunc INSTANCE = new FindMembershipFunc();

    private FindMembershipFunc() {}

    @Override
    public Object call(Object o) {
        Pair<Group, List<GroupMembership>> pair = (Pair<Group, List<GroupMembership>>) o;
        // Returns the first match in list order, and TextUtils.equals also counts two null ids as
        // equal.
        for (GroupMembership membership : pair.second) {
            if (TextUtils.equals(membership.getGroupId(), pair.first.getGroupId())) {
                return membership;
            }
        }

        // No match, including an empty list, yields null.
        return null;
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
