package io.cens.android.app.features.group;

import io.cens.android.app.core.models.Group;

import rx.b.e;
import rx.d_2;

final class GroupMembershipsFunc implements e {

    private final GroupPresenter presenter;

    GroupMembershipsFunc(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call(Object object) {
        Group group = (Group) object;
        // Pairs the group with the driver's memberships through GroupTripsPairFunc, the shape
        // FindMembershipFunc expects.
        return d_2.a(d_2.a(group), presenter.server.getDriverGroupMemberships(), GroupTripsPairFunc.getInstance());
    }
}
