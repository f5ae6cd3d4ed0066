/*
 * Zip combiner that casts its two inputs to a Group and a List and packs them, in that order, into
 * an android.util.Pair, as GroupMembershipsFunc needs.
 */
package io.cens.android.app.features.group;

import android.util.Pair;

import io.cens.android.app.core.models.Group;

import java.util.List;

final class GroupTripsPairFunc implements rx.functions.Func2 {

    private static final GroupTripsPairFunc INSTANCE = new GroupTripsPairFunc();

    private GroupTripsPairFunc() {}

    @Override
    public Object call(Object o, Object o2) {
        return Pair.create((Group)o, (List)o2);
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }
}
