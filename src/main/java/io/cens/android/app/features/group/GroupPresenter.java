/*
 * Presenter for the group screen. It runs server requests through RxJava, applies the io
 * schedulers and binds each subscription to the view's lifecycle, then hands results to helper
 * actions that call back into the view. currentMembership is the shared state: selectGroup sets
 * it, refreshDriverStatuses and getCurrentMembership read it, and loadTrips dereferences it, so
 * loadTrips needs a group selected first. The helper actions receive this presenter and use its
 * package-visible view, server and tracker fields.
 */
package io.cens.android.app.features.group;

import com.heetch.countrypicker.CountryPickerDialog;
import com.ftinc.kit.util.RxUtils;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core.models.Group;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.models.RoleDriverProfile;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;
import io.cens.android.sdk.core.SessionManager;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class GroupPresenter implements GroupView {

    final GroupView2 view;
    final AppSharedPreferences preferences;
    final GroupServer server;
    final IAnalyticsTracker tracker;
    /**
     * Null until selectGroup runs.
     */
    GroupMembership currentMembership;

    public GroupPresenter(GroupView2 view, AppSharedPreferences preferences,
                           GroupServer server, IAnalyticsTracker tracker) {
        this.view = view;
        this.preferences = preferences;
        this.server = server;
        this.tracker = tracker;
    }

    @Override
    public void loadGroups() {
        // Asks the SDK session to sync before the memberships and invitations are fetched.
        SessionManager.getInstance().forceSync();

        view.showLoading();
        // The first observeOn runs GroupSelectionAction on the main thread for each emission. The
        // stream then moves to io for the pending-invitation filter, and applyIOSchedulers plus
        // the lifecycle binding deliver the result to SortGroupsAction.
        server.getDriverGroupMembershipsAndInvitations()
              .observeOn(AndroidSchedulers.mainThread())
              .doOnNext(new GroupSelectionAction(this))
              .observeOn(Schedulers.io())
              .map(PendingInvitationFilter.getInstance())
              .compose(RxUtils.applyIOSchedulers())
              .compose(view.bindToLifecycle())
              .subscribe(new SortGroupsAction(this), new LoadGroupsErrorAction(this));
    }

    @Override
    public void selectGroup(GroupMembership selectedGroup) {
        // The view is updated before the asynchronous status load starts, so the name and loading
        // state show while it runs.
        view.showGroupName(selectedGroup.getGroupName());
        view.showLoading();
        view.resetGroupSelection();
        // The load uses selectedGroup directly, so it does not depend on currentMembership, which
        // is assigned after this call starts.
        loadMemberStatuses(selectedGroup);

        //update selected group id
        preferences.setGroupId(selectedGroup.getGroupId());

        //update membership status
        this.currentMembership = selectedGroup;
    }

    @Override
    public void loadTrips(RoleDriverProfile profile) {
        // Throws a NullPointerException if no group has been selected yet, because
        // currentMembership is still null.
        server.getTripList(currentMembership.getGroupId(), profile.getDriverId())
              .doOnNext(TripSortAction.getInstance())
              .compose(RxUtils.applyIOSchedulers())
              .compose(view.bindToLifecycle())
              .subscribe(new ShowTripsAction(this), new LoadTripsErrorHandler(this));
    }

    @Override
    public void loadSelf() {
        Logger.d("Group Map", "******* LOADING SELF *********");
    }

    /**
     * Does nothing until selectGroup has chosen a group.
     */
    @Override
    public void refreshDriverStatuses() {
        if (currentMembership != null) {
            loadMemberStatuses(currentMembership);
        }
    }

    @Override
    public void createGroup(String title) {
        // The created group feeds GroupMembershipsFunc, which is given this presenter, and
        // FindMembershipFunc maps that result to the membership that GroupCreatedAction casts to.
        // Any error goes to CreateGroupErrorAction together with the original title.
        server.createGroup(title)
              .flatMap(new GroupMembershipsFunc(this))
              .map(FindMembershipFunc.getInstance())
              .compose(RxUtils.applyIOSchedulers())
              .compose(view.bindToLifecycle())
              .compose(RxUtils.applyLogging("Group - Create New Group"))
              .subscribe(new GroupCreatedAction(this), new CreateGroupErrorAction(this,
                      title));
    }

    @Override
    public void updateFamilyRole(String familyRole) {
        // NoOpAction discards the result, so only a failure reaches the user, through
        // SnackBarErrorAction.
        server.updateFamilyRole(familyRole)
                .compose(RxUtils.applyIOSchedulers())
                .compose(view.bindToLifecycle())
                .subscribe(NoOpAction.getInstance(), new SnackBarErrorAction(this));
    }

    @Override
    public GroupMembership getCurrentMembership() {
        return currentMembership;
    }

    @Override
    public void loadDriverProfile() {
        // The loaded profile goes to FamilyRoleValidator, which is given this presenter; failures
        // go to ErrorEventReporter.
        server.getDriverProfile()
              .compose(RxUtils.applyIOSchedulers())
              .compose(view.bindToLifecycle())
              .subscribe(new FamilyRoleValidator(this), new ErrorEventReporter(this));
    }

    @Override
    public void acceptInvitation(GroupInvitation invite) {
        // Both callbacks get the invite, so each can update the view's entry for that invitation.
        server.joinGroup(invite.getGroupId())
              .compose(RxUtils.applyIOSchedulers())
              .compose(view.bindToLifecycle())
              .subscribe(new JoinGroupSuccessAction(this, invite), new JoinGroupErrorAction(this,
                      invite));

    }

    @Override
    public void declineInvitation(GroupInvitation invite) {
        server.declineInvitation(invite.getInvitationId())
              .compose(RxUtils.applyIOSchedulers())
              .compose(view.bindToLifecycle())
              .subscribe(new DeclineInvitationAction(this, invite), new InvitationFailureHandler
                      (this, invite));
    }


    @Override
    public void inviteDriver(String name, String phone) {
        // The dialog is built only to look up the country for the device locale's ISO code; it is
        // not shown here.
        final CountryPickerDialog phoneUtil = new CountryPickerDialog(view.getHostActivity(), null);
        final com.heetch.countrypicker.Country country = phoneUtil.getCountryFromIsoCode(Locale.getDefault().getCountry());

        // Numbers without an international prefix get the local country code
        boolean international =
                phone.startsWith("+") || phone.startsWith("00");
        // With dialing code 1, 5551234 becomes +15551234, while +15551234 and 0015551234 pass
        // through unchanged; a leading zero in a local number is kept.
        if (!international) {
            phone = "+" + country.getDialingCode() + phone;
        }

        // The invite targets the group id stored in preferences, which selectGroup updates
        // whenever a group is selected.
        server.inviteDriver(preferences.getGroupId(), name, phone, false)
              .compose(RxUtils.applyIOSchedulers())
              .compose(view.bindToLifecycle())
              .subscribe(new InviteSentAction(this), new ShowErrorAction(this));
    }

    /**
     * Helper load the Family Driver Statuses
     *
     * @param selectedGroup
     */
    void loadMemberStatuses(Group selectedGroup) {
        // Each member status is emitted on its own and collected into one list ordered by
        // DriverScoreComparatorFunc, so ShowGroupsAction receives a single sorted list.
        server.getGroupMemberStatuses(selectedGroup.getGroupId())
              .flatMap(ListToObservableFunc.getInstance())
              .toSortedList(DriverScoreComparatorFunc.getInstance())
              .compose(RxUtils.applyIOSchedulers())
              .compose(view.bindToLifecycle())
              .subscribe(new ShowGroupsAction(this), new LoadTripsErrorAction(this));
    }
}
