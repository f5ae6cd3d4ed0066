/*
 * Expands one group into a pair of that group and the driver's group memberships fetched through
 * the presenter's server.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.Group;

import rx.functions.Func1;
import rx.Observable;

final class GroupMembershipsFunc implements Func1 {

    private final GroupPresenter presenter;

    GroupMembershipsFunc(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call(Object object) {
        Group group = (Group) object;
        // Zipping with a single-item just emits at most one pair, joining the group to the first
        // memberships list through GroupTripsPairFunc.
        return Observable.zip(Observable.just(group), presenter.server.getDriverGroupMemberships(), GroupTripsPairFunc.getInstance());
    }
}
