package io.cens.android.app.core2.servers;

import io.cens.android.app.core.models.DriverProfile;
import io.cens.android.app.core.models.Group;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.models.LocationSharing;
import io.cens.android.app.core2.models.Team;
import io.cens.android.sdk.recording.models.CensioLocation;
import io.cens.android.sdk.ubi.models.ExpandedTrip;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Restful endpoint interface. Do not use directly.
 *
 * Definitions for Retrofit to implement the required methods at runtime.
 */
interface IRetrofitGroupServer {

  // Group Invitations

  /**
   * invite driver to a group
   * @param groupId String
   * @param inviteBody InviteBody
   * @param sessionToken String
   * @return {@link GroupInvitation}
   */
  @POST("tmfa/groups/{group_id}/invitations")
  Observable<GroupInvitation> inviteDriver(
      @Path("group_id") String groupId,
      @Body InviteBody inviteBody,
      @Header("Authorization") String sessionToken);

  /**
   * decline invitation to a group
   * @param invitationId String
   * @param inviteStatusBody InviteStatusBody
   * @param sessionToken String
   * @return {@link GroupInvitation}
   */
  @PATCH("tmfa/invitations/{invitation_id}")
  Observable<GroupInvitation> declineInvitation(
      @Path("invitation_id") String invitationId,
      @Body InviteStatusBody inviteStatusBody,
      @Header("Authorization") String sessionToken);

  /**
   * get a list of all the invitations that were sent to the group
   * @param groupId String
   * @param sessionToken String
   * @return InvitationResponse
   */
  @GET("tmfa/groups/{group_id}/invitations")
  Observable<InvitationResponse> getGroupDriverInvitations(
      @Path("group_id") String groupId,
      @Header("Authorization") String sessionToken);

  /**
   * get a list of all the invitations that the driver received
   * @param driverId String
   * @param sessionToken String
   * @return InvitationResponse
   */
  @GET("tmfa/drivers/{driver_id}/invitations")
  @Headers("Content-Encoding: gzip")
  Observable<InvitationResponse> getDriverGroupInvitations(
      @Path("driver_id") String driverId,
      @Header("Authorization") String sessionToken);

  // Group Memberships

  @GET("tmfa/drivers/{driver_id}/memberships")
  @Headers("Content-Encoding: gzip")
  Observable<MembershipResponse> getDriverGroupMemberships(
      @Path("driver_id") String driverId,
      @Header("Authorization") String sessionToken);

  /**
   * Fetches memberships and invitations in one call. MembershipInvitationResponse turns either
   * missing list into an empty one.
   */
  @GET("/tmfa/drivers/{driver_id}/memberships-invitations")
  @Headers("Content-Encoding: gzip")
  Observable<MembershipInvitationResponse> getDriverGroupMembershipsAndInvitations(
      @Path("driver_id") String driverId,
      @Header("Authorization") String sessionToken);

  /**
   * Only membership_type goes in the body, because MembershipBody has no other field. The reply is
   * the updated GroupMembership.
   */
  @PATCH("tmfa/memberships/{membership_id}")
  Observable<GroupMembership> changeMembershipType(
      @Path("membership_id") String membershipId,
      @Body MembershipBody membershipBody,
      @Header("Authorization") String sessionToken);

  /**
   * Deletes the membership, not the group (compare deleteGroup). The raw ResponseBody is not
   * parsed, so the caller must close it.
   */
  @DELETE("tmfa/memberships/{membership_id}")
  Observable<ResponseBody> leaveGroup(
      @Path("membership_id") String membershipId,
      @Header("Authorization") String sessionToken);

  // Groups

  @POST("tmfa/groups")
  Observable<Group> createGroup(
      @Body NameBody nameBody,
      @Header("Authorization") String sessionToken);

  /**
   * Removes the whole group by id. The reply is returned as an unparsed ResponseBody.
   */
  @DELETE("tmfa/groups/{group_id}")
  Observable<ResponseBody> deleteGroup(
      @Path("group_id") String groupId,
      @Header("Authorization") String sessionToken);

  /**
   * get a family member's profile
   * @param driverId String
   * @param sessionToken String
   * @return {@link DriverProfile}
   */
  @GET("tmfa/drivers/{driver_id}")
  @Headers("Content-Encoding: gzip")
  Observable<DriverProfile> getDriverProfile(
      @Path("driver_id") String driverId,
      @Header("Authorization") String sessionToken);

  /**
   * Uses the same NameBody as createGroup, but PATCHes an existing group id. Only name is sent.
   */
  @PATCH("tmfa/groups/{group_id}")
  Observable<Group> renameGroup(
      @Path("group_id") String groupId,
      @Body NameBody nameBody,
      @Header("Authorization") String sessionToken);

  /**
   * Creates a membership with no driver_id in the path. Only GroupBody and the session token are
   * sent.
   */
  @POST("tmfa/memberships")
  Observable<GroupMembership> joinGroup(
      @Body GroupBody groupBody,
      @Header("Authorization") String sessionToken);

  /**
   * update driver profile (no email)
   * @param driverId String
   * @param profileBody ProfileBody
   * @param sessionToken String
   * @return {@link DriverProfile}
   */
  @PATCH("tmfa/drivers/{driver_id}")
  Observable<DriverProfile> updateDriverProfile(
      @Path("driver_id") String driverId,
      @Body ProfileBody profileBody,
      @Header("Authorization") String sessionToken);

  /**
   * update driver profile (with email)
   * @param driverId String
   * @param profileEmailBody ProfileEmailBody
   * @param sessionToken String
   * @return {@link DriverProfile}
   */
  @PATCH("tmfa/drivers/{driver_id}")
  Observable<DriverProfile> updateDriverProfile(
      @Path("driver_id") String driverId,
      @Body ProfileEmailBody profileEmailBody,
      @Header("Authorization") String sessionToken);

  /**
   * Same path as updateDriverProfile, but uses PUT with FamilyRoleBody. The reply is left
   * unparsed.
   */
  @PUT("tmfa/drivers/{driver_id}")
  Observable<ResponseBody> updateFamilyRole(
      @Path("driver_id") String driverId,
      @Body FamilyRoleBody familyRoleBody,
      @Header("Authorization") String sessionToken);

  /**
   * The picture arrives as a prepared okhttp RequestBody. The caller sets its media type and
   * bytes, and the JSON converter is not used.
   */
  @POST("tmfa/drivers/{driver_id}/profile-picture")
  Observable<ResponseBody> uploadDriverProfilePicture(
      @Path("driver_id") String driverId,
      @Body RequestBody profileImage,
      @Header("Authorization") String sessionToken);

  // Status

  @GET("tmfa/groups/{group_id}/status?score_system=configurable")
  @Headers("Content-Encoding: gzip")
  Observable<StatusResponse> getGroupMemberStatuses(
      @Path("group_id") String groupId,
      @Header("Authorization") String sessionToken);

  /**
   * Same status endpoint as getGroupMemberStatuses, but the fixed query is refresh_locations=true
   * instead of score_system. The reply is not decoded into StatusResponse.
   */
  @GET("tmfa/groups/{group_id}/status?refresh_locations=true")
  @Headers("Content-Encoding: gzip")
  Observable<ResponseBody> refreshLocations(
      @Path("group_id") String groupId,
      @Header("Authorization") String sessionToken);


  // Trips & UBI

  /**
   * Get trip list for a given group
   * @param groupId String
   * @param driverId String
   * @param after long
   * @param before long
   * @param sessionToken String
   * @return {@link TripResponse}
   */
  @GET("tmfa/groups/{group_id}/drivers/{driver_id}/trips/start/{start_time}/end/{end_time}?score_system=configurable")
  @Headers("Content-Encoding: gzip")
  Observable<TripResponse> getTripList(
      @Path("group_id") String groupId,
      @Path("driver_id") String driverId,
      @Path("start_time") long after,
      @Path("end_time") long before,
      @Header("Authorization") String sessionToken);

  /**
   * Get an expanded trip
   * @param tripId String
   * @param sessionToken String
   * @return {@link ExpandedTrip}
   */
  @GET("tmfa/mobile/v2/trip/{trip_id}?score_system=configurable")
  @Headers("Content-Encoding: gzip")
  Observable<ExpandedTrip> getTripDetails(
      @Path("trip_id") String tripId,
      @Header("Authorization") String sessionToken);

  // Location Sharing

  @GET("tmfa/drivers/{driver_id}/location-sharing")
  @Headers("Content-Encoding: gzip")
  Observable<LocationSharing> getLocationSharing(
      @Path("driver_id") String driverId,
      @Header("Authorization") String sessionToken);

  /**
   * Sharing is set per driver and per group. LocationSharingBody always sends the flag, and it is
   * false when the caller never sets it.
   */
  @PUT("tmfa/drivers/{driver_id}/groups/{group_id}/location-sharing")
  Observable<LocationSharingResponse> updateLocationSharing(
      @Path("driver_id") String driverId,
      @Path("group_id") String groupId,
      @Body LocationSharingBody locationSharingBody,
      @Header("Authorization") String sessionToken);

  /**
   * The location is sent as the body, and the server's reply is decoded into a new CensioLocation.
   */
  @PUT("tmfa/drivers/{driver_id}/location")
  Observable<CensioLocation> updateLocation(
      @Path("driver_id") String driverId,
      @Body CensioLocation location,
      @Header("Authorization") String sessionToken);

  // Teams

  /**
   * get team
   * @param teamCode String
   * @return {@link Team}
   */
  @GET("tmfa/teams/{team_code}")
  @Headers("Content-Encoding: gzip")
  Observable<Team> getTeam(
      @Path("team_code") String teamCode);

  // Third party / revocations
  /**
   * Upload a third party auth code for the driver.
   * @param driverId String
   * @param tokenBody TokenBody
   * @param sessionToken String
   * @return {@link ResponseBody}
   */
  @POST("app/v2/driver/{driver_id}/thirdparty/token")
  Observable<ResponseBody> uploadThirdpartyToken(
      @Path("driver_id") String driverId,
      @Body TokenBody tokenBody,
      @Header("Authorization") String sessionToken);

  /**
   * Revoke a third party token
   * @param driverId String
   * @param sessionToken String
   * @return {@link ResponseBody}
   */
  @POST("app/v3/driver/{driver_id}/thirdparty/token/revoke")
  Observable<ResponseBody> revokeThirdpartyToken(
      @Path("driver_id") String driverId,
      @Header("Authorization") String sessionToken);

}
