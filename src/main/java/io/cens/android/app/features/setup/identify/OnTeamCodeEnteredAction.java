/*
 * Returns the driver server's membership observable, so later stages receive lists of
 * GroupMembership instead of sessions. The presenter's driverServer field is read each time call
 * runs, not when this object is built.
 */
package io.cens.android.app.features.setup.identify;

import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.core.models.GroupMembership;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Ignores the emitted session and loads the logged-in driver's group memberships.
 */
final class OnTeamCodeEnteredAction implements Func1<DriverSession, Observable<List<GroupMembership>>> {
    private final IdentifyPresenterImpl presenter;

    OnTeamCodeEnteredAction(IdentifyPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public Observable<List<GroupMembership>> call(DriverSession driverSession) {
        return presenter.driverServer.getDriverGroupMemberships();
    }
}
