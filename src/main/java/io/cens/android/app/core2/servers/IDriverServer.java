package io.cens.android.app.core2.servers;

import android.util.Pair;

import io.cens.android.app.core.models.DriverProfile;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.Group;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.models.LocationSharing;
import io.cens.android.app.core2.models.Team;
import io.cens.android.sdk.recording.models.CensioLocation;
import io.cens.android.sdk.ubi.models.ExpandedTrip;
import io.cens.android.sdk.ubi.models.Trip;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Provides API requests concerning the current driver.
 */
public interface IDriverServer {

    /**
     * Uploads a driver's profile picture.
     *
     * @param photoFile The file of the image.
     * @return An observable that will emit a response after uploading has completed.
     */
    Observable<ResponseBody> uploadDriverProfilePicture(File photoFile);

    /**
     * Sets whether or not a driver's location is being shared with a group.
     *
     * @param groupId      The group ID to set the sharing status for.
     * @param shareLocation {@code true} if the driver's location should be shared with the group,
     *                     {@code false} otherwise.
     * @return An observable that will emit the new set location sharing status after it has
     * been updated.
     */
    Observable<Boolean> updateLocationSharing(String groupId, boolean shareLocation);

    /**
     * Gets the driver's location sharing statuses.
     *
     * @return An observable that will emit a response around the driver's location sharing statuses.
     */
    Observable<LocationSharing> getLocationSharing();

    /**
     * Posts the current driver's location.
     *
     * @param location The location to update.
     * @return An observable that is returned after completing the update.
     */
    Observable<CensioLocation> updateLocation(CensioLocation location);

    /**
     * Gets information on the current driver's profile.
     *
     * @return An observable that will emit the current driver's profile.
     */
    Observable<DriverProfile> getDriverProfile();

    /**
     * Gets the memberships that the current driver belongs to.
     *
     * @return An observable that will emit a response around the driver's group memberships.
     */
    Observable<List<GroupMembership>> getDriverGroupMemberships();

    /**
     * Gets the invitations that the current driver has.
     *
     * @return An observable that will emit a response around the current driver's group invitations.
     */
    Observable<List<GroupInvitation>> getDriverGroupInvitations();

    /**
     * Gets the memberships as well as the invitations that the current driver has.
     *
     * @return An observable that will combine both the driver's group memberships as well
     * as their invitations.
     */
    Observable<Pair<List<GroupMembership>, List<GroupInvitation>>>
    getDriverGroupMembershipsAndInvitations();

    /**
     * Creates a new group.
     *
     * @param groupName The name of the group.
     * @return An observable that will emit a response once the group has been created.
     */
    Observable<Group> createGroup(String groupName);

    /**
     * Renames a pre-existing group.
     *
     * @param groupId The ID of the group to rename.
     * @param newName The new name of the group.
     * @return An observable that will emit a response once the new name has been set.
     */
    Observable<Group> renameGroup(String groupId, String newName);

    /**
     * Gets the driver invitations of a group.
     *
     * @param groupId The ID of the group to get invitations for.
     * @return An observable that will emit a response around group invitations.
     */
    Observable<List<GroupInvitation>> getGroupDriverInvitations(final String groupId);

    /**
     * Creates a new invitation for a driver to join a group.
     *
     * @param groupId     The ID of the group to invite to.
     * @param firstName   The first name of the driver who is being invited.
     * @param phoneNumber The phone number of the driver.
     * @param sendSms     {@code true} if the driver should be sent an SMS message about
     *                    the invitation, {@code false otherwise}.
     * @return An observable that will emit a response once the driver has been invited.
     */
    Observable<GroupInvitation> inviteDriver(String groupId, String firstName,
                                             String phoneNumber, boolean sendSms);

    /**
     * Declines an invitation.
     *
     * @param invitationId The ID of the invitation to decline.
     * @return An observable that will emit a response with the declined invitation.
     */
    Observable<GroupInvitation> declineInvitation(String invitationId);

    /**
     * Join a group.
     *
     * @param groupId The ID of the group to join.
     * @return An observable that will emit a response once the driver has joined the group.
     */
    Observable<GroupMembership> joinGroup(String groupId);

    /**
     * Leave a group.
     *
     * @param groupId The ID of the group to leave.
     * @return An observable that will emit a response once the driver has left a group.
     */
    Observable<ResponseBody> leaveGroup(String groupId);

    /**
     * Change a membership's type.
     *
     * @param groupId        The ID of the group to change a membership for.
     * @param membershipType The membership type to change to.
     * @return An observable that will emit a response once the membership type has been changed.
     */
    Observable<GroupMembership> changeMembershipType(String groupId, int membershipType);

    /**
     * Gets statuses of all members in a group.
     *
     * @param groupId The ID of the group to get statuses for.
     * @return An observable that will emit a response around members of the specified group.
     */
    Observable<List<DriverStatus>> getGroupMemberStatuses(String groupId);

    /**
     * Gets the trips that a driver has taken.
     *
     * @param driverId The driver's ID to get trips for.
     * @param groupId  The group ID to get trips for.
     * @return An observable that will emit a response around the driver's trips.
     */
    Observable<List<Trip>> getTripList(String driverId, String groupId);

    /**
     * Gets details on a driver's trip.
     *
     * @param tripId The ID of the trip to get details for.
     * @return An observable that will emit a response around details of the driver's trip.
     */
    Observable<ExpandedTrip> getTripDetails(String tripId);

    /**
     * Uploads a third-party authentication token to the server.
     *
     * @param authToken Third-party authentication token.
     * @return An observable that will emit a response after uploading has completed.
     */
    Observable<ResponseBody> uploadThirdpartyToken(String authToken);

    /**
     *  Revoke third-party API Tokens.
     *
     * @return An observable that will emit response after revoking has completed.
     */
    Observable<ResponseBody> revokeThirdpartyToken();

    /**
     * Gets a team.
     *
     * @param teamId The team's id.
     * @return An observable that will emit the team.
     */
    Observable<Team> getTeam(String teamId);

}
