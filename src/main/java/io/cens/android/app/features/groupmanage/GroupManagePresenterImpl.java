/*
 * Presenter behind the group management screen: each method starts one RxJava request on
 * GroupServer, runs it on background schedulers, ties it to the view's lifecycle with
 * bindToLifecycle, and hands the result or error to a small action class that keeps a reference to
 * this presenter. Those classes read view, server and analytics directly, so these fields must
 * keep package access. Role changes chain a reload, reverse geocoding and collection of the member
 * list after the server confirms the change.
 */
package io.cens.android.app.features.groupmanage;

import android.location.Geocoder;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.models.GroupRoleTypes;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.servers.GroupServer;

import java.util.Locale;

import rx.schedulers.Schedulers;

public final class GroupManagePresenterImpl implements GroupManagePresenter
{
  final AppSharedPreferences preferences;
  final Geocoder geocoder;
  final GroupServer server;
  /**
   * The caller's own status; while it is null leaveGroup sends no request, and this class never
   * assigns it.
   */
  DriverStatus ownStatus;
  IAnalyticsTracker analytics;
  final GroupManageView view;

  public GroupManagePresenterImpl(GroupManageView view, AppSharedPreferences preferences, GroupServer server, Geocoder geocoder, IAnalyticsTracker analytics)
  {
    this.view = view;
    this.geocoder = geocoder;
    this.server = server;
    this.preferences = preferences;
    this.analytics = analytics;
  }

  /**
   * After the role change the reloaded members are sorted with DriverScoreComparator, while
   * loadGroupMembers sorts with DriverRankComparator.
   */
  @Override
  public void assignOwner(DriverStatus driverStatus)
  {
    // Makes an owner by passing membership type 0, where resignOwnership passes 1. Schedulers.io() is
    // given before the steps that reload and geocode the members.
    this.server.changeMembershipType(driverStatus.getMembershipId(), GroupRoleTypes.OWNER).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new GroupConsumer(this)).observeOn(Schedulers.io()).flatMap(new MemberStatusesFunc(this)).flatMap(ListObservableFunc.getInstance()).flatMap(new DriverStatusGeocoder(this)).toSortedList(DriverScoreComparator.getInstance()).compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers()).compose(this.view.bindToLifecycle()).subscribe(new GroupsLoadedAction(this), new GroupsErrorAction(this));
  }

  @Override
  public void inviteDriver(String groupName, String memberName)
  {
    // Finds the Country whose ISO code matches the default locale, for example "US" under an en_US
    // locale; this needs a non-null activity from the view.
    com.heetch.countrypicker.Country phoneNumberUtil = new com.heetch.countrypicker.CountryPickerDialog(this.view.getActivity(), null).getCountryFromIsoCode(Locale.getDefault().getCountry());
    // Numbers without an international prefix get the calling code of the device's country
    String phoneNumber = !memberName.startsWith("+") && !memberName.startsWith("00") ? "+" + phoneNumberUtil.getDialingCode() + memberName : memberName;
    // For example, if getDialingCode() gives 1, "5551234" is sent as "+15551234", while "+445551234" and
    // "00445551234" are sent unchanged.
    this.server.inviteDriver(this.view.getGroup().getGroupId(), groupName, phoneNumber, false).compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers()).compose(this.view.bindToLifecycle()).subscribe(new InvitationSelectedAction(this), new ErrorHandler(this));
  }

  @Override
  public void leaveGroup()
  {
    if (this.ownStatus != null)
    {
      // Uses the caller's own membership id; on success GroupSelectionResetAction runs, and on
      // failure LeaveGroupErrorAction reports the message.
      this.server.leaveGroup(this.ownStatus.getMembershipId()).compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers()).compose(this.view.bindToLifecycle()).subscribe(new GroupSelectionResetAction(this), new LeaveGroupErrorAction(this));
    }
  }

  @Override
  public void loadGroupMembers()
  {
    // Splits the member list into single statuses, lets CurrentDriverConsumer see each one,
    // reverse-geocodes each, then rejoins them into one list sorted by DriverRankComparator before
    // the view gets it.
    this.server.getGroupMemberStatuses(this.view.getGroup().getGroupId()).flatMap(ListFlattenFunc.getInstance()).doOnNext(new CurrentDriverConsumer(this)).flatMap(new DriverStatusReverseGeocoder(this)).toSortedList(DriverRankComparator.getInstance()).compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers()).compose(this.view.bindToLifecycle()).subscribe(new GroupsLoadedHideLoadingAction(this), new MembersLoadErrorAction(this));
  }

  @Override
  public void loadInvitations()
  {
    // Unlike loadGroupMembers, this method shows the loading indicator itself before it
    // subscribes.
    this.view.showLoading();
    // flatMap followed by toList collects the invitations back into one list, so
    // InvitesLoadedAction receives one emission.
    this.server.getGroupDriverInvitations(this.view.getGroup().getGroupId()).flatMap(ListToObservableMapper.getInstance()).toList().compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers()).compose(this.view.bindToLifecycle()).subscribe(new InvitesLoadedAction(this), new InvitesErrorAction(this));
  }

  @Override
  public void resignOwnership(DriverStatus driverStatus)
  {
    // Does the same as assignOwner with GroupRoleTypes.MEMBER, but the reloaded members are
    // collected with toList and not sorted.
    this.server.changeMembershipType(driverStatus.getMembershipId(), GroupRoleTypes.MEMBER).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new MembershipUpdateAction(this)).observeOn(Schedulers.io()).flatMap(new MemberStatusesFunc2(this)).flatMap(ListFlattenAltFunc.getInstance()).flatMap(new ReverseGeocodeFunc(this)).toList().compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers()).compose(this.view.bindToLifecycle()).subscribe(new ListConsumer(this), new ErrorConsumer(this));
  }

  @Override
  public void removeMember(DriverStatus driverStatus)
  {
    // Calls the same leaveGroup endpoint with the other member's membership id; on success
    // RemoveMemberAction drops only that row and does not reload the list.
    this.server.leaveGroup(driverStatus.getMembershipId()).compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers()).compose(this.view.bindToLifecycle()).subscribe(new RemoveMemberAction(this, driverStatus), new RemoveMemberErrorAction(this));
  }

  @Override
  public void renameGroup(GroupMembership membership, String groupName)
  {
    // The rename result goes through DriverGroupMembershipsFetcher and is then filtered by a
    // GroupMembershipMatcher built from the given membership; items the filter rejects never reach
    // GroupNameMatchAction.
    this.server.renameGroup(membership.getGroupId(), groupName).flatMap(new DriverGroupMembershipsFetcher(this)).filter(new GroupMembershipMatcher(membership)).compose(com.ftinc.kit.util.RxUtils.applyIOSchedulers()).compose(this.view.bindToLifecycle()).subscribe(new GroupNameMatchAction(this, groupName), new FamilyNameErrorAction(this, groupName));
  }
}
