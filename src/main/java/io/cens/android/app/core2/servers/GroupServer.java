/*
 * Implements the driver-facing group API on top of a Retrofit proxy built in the constructor. Most
 * methods read the current driver ID and access token from the SessionManager singleton through
 * the two private helpers. They then wrap any arguments in a small request body, call the proxy
 * and, where the server wraps its payload, map the response down to the list or value the
 * interface promises. Nothing is cached, so the session is read again on every request and a login
 * or logout takes effect on the next call. When no session exists, the helpers supply empty
 * strings and the request is still sent.
 */
package io.cens.android.app.core2.servers;

import io.cens.android.app.Environment;
import android.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.cens.android.app.core.models.DriverProfile;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.Group;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupInvitationStatuses;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.models.GroupRoleTypes;
import io.cens.android.app.core.models.LocationSharing;
import io.cens.android.app.core2.models.Team;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.recording.models.CensioLocation;
import io.cens.android.sdk.ubi.models.ExpandedTrip;
import io.cens.android.sdk.ubi.models.Trip;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;

/**
 * Driver server implementation for the group API.
 */
public final class GroupServer implements IDriverServer {

    /**
     * The inner server that handles the actual communication.
     */
    private final IRetrofitGroupServer mInnerServer;

    /**
     * Creates a new group server.
     *
     * @param client       The client instance to use.
     * @param objectMapper The object mapper instance to use.
     */
    public GroupServer(final OkHttpClient client, final ObjectMapper objectMapper) {
        // Same Retrofit setup as the registration server: Environment.serverUrl picks the base
        // URL, Jackson converts bodies, and the RxJava adapter makes proxy calls return
        // Observable.
        final Retrofit ret = new Retrofit.Builder()
                .baseUrl(Environment.serverUrl("https://api.example/"))
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mInnerServer = ret.create(IRetrofitGroupServer.class);
    }

    @Override
    public final Observable<ResponseBody> uploadDriverProfilePicture(final File photo) {
        return mInnerServer.uploadDriverProfilePicture(
                getDriverId(),
                RequestBody.create(MediaType.parse("image/*"), photo),
                getAccessToken());
    }

    @Override
    public final Observable<Boolean> updateLocationSharing(final String groupId, final boolean isLocationSharing) {
        final LocationSharingBody locationSharingBody = new LocationSharingBody();
        locationSharingBody.locationSharing = isLocationSharing;
        // The emitted flag is the locationSharing value from the server's response, not the
        // isLocationSharing argument that was sent.
        return mInnerServer.updateLocationSharing(getDriverId(), groupId, locationSharingBody, getAccessToken())
                .map((response) -> response.locationSharing);
    }

    @Override
    public final Observable<LocationSharing> getLocationSharing() {
        return mInnerServer.getLocationSharing(getDriverId(), getAccessToken());
    }

    @Override
    public final Observable<CensioLocation> updateLocation(final CensioLocation location) {
        return mInnerServer.updateLocation(getDriverId(), location, getAccessToken());
    }

    @Override
    public final Observable<DriverProfile> getDriverProfile() {
        return mInnerServer.getDriverProfile(getDriverId(), getAccessToken());
    }

    @Override
    public final Observable<List<GroupMembership>> getDriverGroupMemberships() {
        return mInnerServer.getDriverGroupMemberships(getDriverId(), getAccessToken()).map((response) -> response.memberships);
    }

    @Override
    public final Observable<List<GroupInvitation>> getDriverGroupInvitations() {
        return mInnerServer.getDriverGroupInvitations(getDriverId(), getAccessToken()).map((response) -> response.invitations);
    }

    @Override
    public final Observable<Pair<List<GroupMembership>, List<GroupInvitation>>> getDriverGroupMembershipsAndInvitations() {
        // One request returns both collections. They are packed into an android.util.Pair with
        // memberships first and invitations second.
        return mInnerServer.getDriverGroupMembershipsAndInvitations(getDriverId(), getAccessToken()).
                map((response) -> Pair.create(response.memberships, response.invitations));
    }

    @Override
    public final Observable<Group> createGroup(final String groupName) {
        final NameBody nameBody = new NameBody();
        nameBody.name = groupName;
        return mInnerServer.createGroup(nameBody, getAccessToken());
    }

    @Override
    public final Observable<Group> renameGroup(final String groupId, final String newName) {
        final NameBody nameBody = new NameBody();
        nameBody.name = newName;
        return mInnerServer.renameGroup(groupId, nameBody, getAccessToken());
    }

    @Override
    public final Observable<List<GroupInvitation>> getGroupDriverInvitations(
            final String groupId) {
        return mInnerServer.getGroupDriverInvitations(groupId, getAccessToken()).map((response) -> response.invitations);
    }

    @Override
    public final Observable<GroupInvitation> inviteDriver(final String groupId, final String name,
                                                          final String phoneNumber, final boolean notify) {
        final InviteBody inviteBody = new InviteBody();
        inviteBody.name = name;
        inviteBody.phoneNumber = phoneNumber;
        inviteBody.notify = notify;
        return mInnerServer.inviteDriver(groupId, inviteBody, getAccessToken());
    }

    @Override
    public final Observable<GroupInvitation> declineInvitation(final String invitationId) {
        final InviteStatusBody inviteStatusBody = new InviteStatusBody();
        // The wire value for a decline comes from GroupInvitationStatuses.toString, so changing
        // that mapping changes what is sent here.
        inviteStatusBody.status = GroupInvitationStatuses.toString(GroupInvitationStatuses.DECLINED);
        return mInnerServer.declineInvitation(invitationId, inviteStatusBody, getAccessToken());
    }

    @Override
    public final Observable<GroupMembership> joinGroup(final String groupId) {
        final GroupBody groupBody = new GroupBody();
        // The driver's own ID from the session goes in the body next to the target group. With no
        // session, the driver ID is the empty string.
        groupBody.driverId = getDriverId();
        groupBody.groupId = groupId;
        return mInnerServer.joinGroup(groupBody, getAccessToken());
    }

    @Override
    public final Observable<ResponseBody> leaveGroup(final String groupId) {
        return mInnerServer.leaveGroup(groupId, getAccessToken());
    }

    @Override
    public final Observable<GroupMembership> changeMembershipType(
            final String groupId, final int membershipType) {
        final MembershipBody membershipBody = new MembershipBody();
        // The int role constant is turned into its string form by GroupRoleTypes before it is
        // sent.
        membershipBody.membershipType = GroupRoleTypes.toString(membershipType);
        return mInnerServer.changeMembershipType(groupId, membershipBody, getAccessToken());
    }

    @Override
    public final Observable<List<DriverStatus>> getGroupMemberStatuses(final String groupId) {
        return mInnerServer.getGroupMemberStatuses(groupId, getAccessToken()).map((response) -> response.statuses);
    }

    @Override
    public final Observable<List<Trip>> getTripList(final String driverId, final String groupId) {
        // The trips are fetched for the driverId argument rather than the session's driver, while
        // the token still comes from the session. The two numeric arguments are the constant 1 and
        // the current time in whole seconds since the epoch. Integer division drops the
        // milliseconds, so 5,250 ms becomes 5.
        return mInnerServer.getTripList(driverId, groupId,
                        1L,
                        System.currentTimeMillis() / 1000L,
                        getAccessToken()).
                        map((response) -> response.trips);
    }

    @Override
    public final Observable<ExpandedTrip> getTripDetails(final String tripId) {
        return mInnerServer.getTripDetails(tripId, getAccessToken());
    }

    @Override
    public final Observable<ResponseBody> uploadThirdpartyToken(final String authToken) {
        final TokenBody tokens = new TokenBody();
        tokens.authToken = authToken;
        return mInnerServer.uploadThirdpartyToken(getDriverId(), tokens, getAccessToken());
    }

    @Override
    public final Observable<ResponseBody> revokeThirdpartyToken() {
        return mInnerServer.revokeThirdpartyToken(getDriverId(), getAccessToken());
    }

    @Override
    public final Observable<Team> getTeam(final String teamId) {
        // Unlike the other calls, this request carries neither the driver ID nor an access token.
        return mInnerServer.getTeam(teamId);
    }

    /**
     * This method is not declared in IDriverServer, so a caller needs a GroupServer reference
     * rather than the interface to reach it.
     */
    public final Observable<ResponseBody> refreshLocations(final String groupId) {
        return mInnerServer.refreshLocations(groupId, getAccessToken());
    }

    /**
     * Also outside IDriverServer. The role string is sent unchanged in a FamilyRoleBody under the
     * family_role key.
     */
    public final Observable<ResponseBody> updateFamilyRole(final String familyRole) {
        final FamilyRoleBody frBody = new FamilyRoleBody();
        frBody.familyRole = familyRole;
        return mInnerServer.updateFamilyRole(getDriverId(), frBody, getAccessToken());
    }

    /**
     * Gets the current driver's ID if the session is available.
     *
     * @return The current driver's ID, or an empty string if there is no session.
     */
    private static String getDriverId() {
        // hasSession is checked before getSession, so a missing session yields an empty ID instead
        // of a session lookup. The value is read fresh on each request and is passed to the proxy
        // as-is.
        return SessionManager.getInstance().hasSession() ? SessionManager.getInstance().getSession().getDriverId() : "";
    }

    /**
     * Gets the current driver's access token if the session is available.
     *
     * @return The current driver's access token, or an empty string if there is no session.
     */
    private static String getAccessToken() {
        // Same pattern as getDriverId: with no session the token is the empty string, and the
        // request is still sent for the server to answer.
        return SessionManager.getInstance().hasSession() ? SessionManager.getInstance().getSession().getAccessToken() : "";
    }

}
