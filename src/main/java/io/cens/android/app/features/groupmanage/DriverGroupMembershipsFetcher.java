package io.cens.android.app.features.groupmanage;

/******************************************************************************
 * Queries the server to get the group memberships
 */
final class DriverGroupMembershipsFetcher implements rx.functions.Func1 {
    /**
     * Activation method. Fetches the driver's group memberships.
     *
     * @param obj    ignored
     */
    @Override
    public final Object call(Object obj) {
        // The incoming item is ignored. Each emission starts a new server request.
        return controller.server.getDriverGroupMemberships();
    }

    private final GroupManagePresenterImpl controller;

    DriverGroupMembershipsFetcher(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
