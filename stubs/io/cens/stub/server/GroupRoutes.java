package io.cens.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's group paths (not the real service): groups, memberships (owner or
 * member, each with its location-sharing flag), invitations by phone number, each driver's last
 * location, the group status (each member's profile, score and, when shared with the group, last
 * location) and the members' trips. All state is in memory. Drivers, their profiles, trips and
 * scores come from {@link AppRoutes}/{@link CoreRoutes}, {@link ProfileRoutes} and
 * {@link UbiRoutes}.
 *
 * <p>Every path needs the Authorization header of a session (401). A driver's paths are for that
 * driver only, a group's for its members, and deleting a group or changing or removing another
 * driver's membership for its owners (403). Errors are JSON {"message": ...}.
 */
public final class GroupRoutes {

    private static final class Group {
        final String id = UUID.randomUUID().toString();
        String name;

        Group(String name) {
            this.name = name;
        }
    }

    private static final class Membership {
        final String id = UUID.randomUUID().toString();
        final String groupId;
        final String driverId;
        String type;
        boolean locationSharing;

        Membership(String groupId, String driverId, String type) {
            this.groupId = groupId;
            this.driverId = driverId;
            this.type = type;
        }
    }

    private static final class Invitation {
        final String id = UUID.randomUUID().toString();
        final String groupId;
        final String inviterId;
        final String phone;
        final String name;
        String status = "pending";

        Invitation(String groupId, String inviterId, String phone, String name) {
            this.groupId = groupId;
            this.inviterId = inviterId;
            this.phone = phone;
            this.name = name;
        }
    }

    private static final Map<StubServer, GroupRoutes> STATE =
            Collections.synchronizedMap(new WeakHashMap<StubServer, GroupRoutes>());

    private final StubServer server;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Membership> memberships = new LinkedHashMap<>();
    private final Map<String, Invitation> invitations = new LinkedHashMap<>();
    /** Each driver's last location, as sent. */
    private final Map<String, JsonObject> locations = new LinkedHashMap<>();

    private GroupRoutes(StubServer server) {
        this.server = server;
    }

    static void install(StubServer server) {
        final GroupRoutes g = new GroupRoutes(server);
        STATE.put(server, g);
        server.route("POST", "tmfa/groups", g::createGroup);
        server.route("PATCH", "tmfa/groups/{group_id}", g::renameGroup);
        server.route("DELETE", "tmfa/groups/{group_id}", g::deleteGroup);
        server.route("GET", "tmfa/groups/{group_id}/status", g::status);
        server.route("POST", "tmfa/groups/{group_id}/invitations", g::invite);
        server.route("GET", "tmfa/groups/{group_id}/invitations", g::groupInvitations);
        server.route("PATCH", "tmfa/invitations/{invitation_id}", g::setInvitationStatus);
        server.route("GET", "tmfa/drivers/{driver_id}/invitations", g::driverInvitations);
        server.route("GET", "tmfa/drivers/{driver_id}/memberships", g::driverMemberships);
        server.route("GET", "tmfa/drivers/{driver_id}/memberships-invitations", g::driverMembershipsAndInvitations);
        server.route("POST", "tmfa/memberships", g::join);
        server.route("PATCH", "tmfa/memberships/{membership_id}", g::changeMembershipType);
        server.route("DELETE", "tmfa/memberships/{membership_id}", g::leave);
        server.route("GET", "tmfa/drivers/{driver_id}/location-sharing", g::locationSharing);
        server.route("PUT", "tmfa/drivers/{driver_id}/groups/{group_id}/location-sharing", g::setLocationSharing);
        server.route("PUT", "tmfa/drivers/{driver_id}/location", g::putLocation);
        server.route("GET", "tmfa/groups/{group_id}/drivers/{driver_id}/trips/start/{start_time}/end/{end_time}", g::trips);
        server.route("GET", "tmfa/mobile/v2/trip/{trip_id}", g::trip);
    }

    /** This server's groups. */
    public static GroupRoutes of(StubServer server) {
        return STATE.get(server);
    }

    // ---------------------------------------------------------------------------------------------
    // Seeding and reading (for tests and main())
    // ---------------------------------------------------------------------------------------------

    /** Adds a group owned by the driver; returns its id. */
    public synchronized String addGroup(String ownerId, String name) {
        final Group group = new Group(name);
        groups.put(group.id, group);
        addMembership(group.id, ownerId, "owner");
        return group.id;
    }

    /** Makes the driver a member of the group; returns the membership id. */
    public synchronized String addMember(String groupId, String driverId) {
        return addMembership(groupId, driverId, "member").id;
    }

    /** Takes the driver out of the group (as its owner's removal does). */
    public synchronized void removeMember(String groupId, String driverId) {
        memberships.remove(membership(groupId, driverId).id);
    }

    /** Invites a phone number to the group on the inviter's behalf; returns the invitation id. */
    public synchronized String invite(String groupId, String inviterId, String phoneNumber, String name) {
        final Invitation invitation = new Invitation(groupId, inviterId, phoneNumber, name);
        invitations.put(invitation.id, invitation);
        return invitation.id;
    }

    /** Sets whether the driver shares the location with the group. */
    public synchronized void setLocationSharing(String driverId, String groupId, boolean sharing) {
        membership(groupId, driverId).locationSharing = sharing;
    }

    /** Whether the driver shares the location with the group (false when not a member). */
    public synchronized boolean isLocationSharing(String driverId, String groupId) {
        final Membership membership = membership(groupId, driverId);
        return membership != null && membership.locationSharing;
    }

    /** Sets the driver's last location (JSON: latitude, longitude, accuracy, battery_level, time_unix_epoch ...). */
    public synchronized void setLocation(String driverId, String locationJson) {
        locations.put(driverId, AppRoutes.object(locationJson));
    }

    /** The driver's last location as JSON, or null. */
    public synchronized String location(String driverId) {
        final JsonObject location = locations.get(driverId);
        return location == null ? null : location.toString();
    }

    /** The ids of the driver's groups. */
    public synchronized List<String> groupsOf(String driverId) {
        final List<String> ids = new ArrayList<>();
        for (Membership membership : memberships.values()) {
            if (membership.driverId.equals(driverId)) {
                ids.add(membership.groupId);
            }
        }
        return ids;
    }

    /** The status of the invitation (pending, accepted, declined), or null. */
    public synchronized String invitationStatus(String invitationId) {
        final Invitation invitation = invitations.get(invitationId);
        return invitation == null ? null : invitation.status;
    }

    // ---------------------------------------------------------------------------------------------
    // Groups
    // ---------------------------------------------------------------------------------------------

    private synchronized StubServer.Response createGroup(StubServer.Call call) {
        final String caller = AppRoutes.caller(server, call);
        if (caller == null) {
            return unauthorised();
        }
        final String name = AppRoutes.string(AppRoutes.body(call), "name");
        if (name == null || name.trim().isEmpty()) {
            return AppRoutes.error(400, "name is required.");
        }
        return AppRoutes.json(200, groupJson(groups.get(addGroup(caller, name))));
    }

    private synchronized StubServer.Response renameGroup(StubServer.Call call) {
        final StubServer.Response denied = checkMember(call, false);
        if (denied != null) {
            return denied;
        }
        final String name = AppRoutes.string(AppRoutes.body(call), "name");
        if (name == null || name.trim().isEmpty()) {
            return AppRoutes.error(400, "name is required.");
        }
        final Group group = groups.get(call.vars.get("group_id"));
        group.name = name;
        return AppRoutes.json(200, groupJson(group));
    }

    /** Deletes the group with its memberships and invitations. */
    private synchronized StubServer.Response deleteGroup(StubServer.Call call) {
        final StubServer.Response denied = checkMember(call, true);
        if (denied != null) {
            return denied;
        }
        final String groupId = call.vars.get("group_id");
        groups.remove(groupId);
        for (Iterator<Membership> it = memberships.values().iterator(); it.hasNext(); ) {
            if (it.next().groupId.equals(groupId)) {
                it.remove();
            }
        }
        for (Iterator<Invitation> it = invitations.values().iterator(); it.hasNext(); ) {
            if (it.next().groupId.equals(groupId)) {
                it.remove();
            }
        }
        return AppRoutes.json(200, new JsonObject());
    }

    /**
     * The group's members: each one's profile, driver_id, membership_id, membership_type,
     * location_sharing, score and (when shared with this group) last_location. The same answer
     * serves ?refresh_locations=true.
     */
    private synchronized StubServer.Response status(StubServer.Call call) {
        final StubServer.Response denied = checkMember(call, false);
        if (denied != null) {
            return denied;
        }
        final Group group = groups.get(call.vars.get("group_id"));
        final JsonArray members = new JsonArray();
        for (Membership membership : memberships.values()) {
            if (membership.groupId.equals(group.id)) {
                final JsonObject profile = ProfileRoutes.of(server).profile(membership.driverId);
                final JsonObject member = profile == null ? new JsonObject() : profile;
                member.addProperty("driver_id", membership.driverId);
                member.addProperty("membership_id", membership.id);
                member.addProperty("membership_type", membership.type);
                member.addProperty("location_sharing", membership.locationSharing);
                member.add("score", UbiRoutes.of(server).scoresOf(membership.driverId));
                final JsonObject location = locations.get(membership.driverId);
                if (membership.locationSharing && location != null) {
                    member.add("last_location", location.deepCopy());
                }
                members.add(member);
            }
        }
        final JsonObject reply = groupJson(group);
        reply.add("members", members);
        return AppRoutes.json(200, reply);
    }

    // ---------------------------------------------------------------------------------------------
    // Invitations
    // ---------------------------------------------------------------------------------------------

    private synchronized StubServer.Response invite(StubServer.Call call) {
        final StubServer.Response denied = checkMember(call, false);
        if (denied != null) {
            return denied;
        }
        final JsonObject body = AppRoutes.body(call);
        final String phone = AppRoutes.string(body, "phone_number");
        if (phone == null || AppRoutes.phoneKey(phone).isEmpty()) {
            return AppRoutes.error(400, "phone_number is required.");
        }
        final String id = invite(call.vars.get("group_id"), AppRoutes.caller(server, call), phone,
                AppRoutes.string(body, "name"));
        return AppRoutes.json(200, invitationJson(invitations.get(id)));
    }

    private synchronized StubServer.Response groupInvitations(StubServer.Call call) {
        final StubServer.Response denied = checkMember(call, false);
        if (denied != null) {
            return denied;
        }
        final JsonArray list = new JsonArray();
        for (Invitation invitation : invitations.values()) {
            if (invitation.groupId.equals(call.vars.get("group_id"))) {
                list.add(invitationJson(invitation));
            }
        }
        final JsonObject reply = new JsonObject();
        reply.add("invitations", list);
        return AppRoutes.json(200, reply);
    }

    /** The invitee or a member of the group sets the status: accepted, pending or declined. */
    private synchronized StubServer.Response setInvitationStatus(StubServer.Call call) {
        final String caller = AppRoutes.caller(server, call);
        if (caller == null) {
            return unauthorised();
        }
        final Invitation invitation = invitations.get(call.vars.get("invitation_id"));
        if (invitation == null) {
            return AppRoutes.error(404, "No such invitation.");
        }
        if (!isInvitee(caller, invitation) && membership(invitation.groupId, caller) == null) {
            return AppRoutes.error(403, "Not your invitation.");
        }
        final String status = AppRoutes.string(AppRoutes.body(call), "status");
        if (!"accepted".equals(status) && !"pending".equals(status) && !"declined".equals(status)) {
            return AppRoutes.error(400, "status must be accepted, pending or declined.");
        }
        invitation.status = status;
        return AppRoutes.json(200, invitationJson(invitation));
    }

    /** Every invitation sent to the driver's phone number, whatever its status. */
    private synchronized StubServer.Response driverInvitations(StubServer.Call call) {
        final StubServer.Response denied = AppRoutes.checkDriver(server, call);
        if (denied != null) {
            return denied;
        }
        final JsonObject reply = new JsonObject();
        reply.add("invitations", invitationsOf(call.vars.get("driver_id")));
        return AppRoutes.json(200, reply);
    }

    // ---------------------------------------------------------------------------------------------
    // Memberships
    // ---------------------------------------------------------------------------------------------

    private synchronized StubServer.Response driverMemberships(StubServer.Call call) {
        final StubServer.Response denied = AppRoutes.checkDriver(server, call);
        if (denied != null) {
            return denied;
        }
        final JsonObject reply = new JsonObject();
        reply.add("memberships", membershipsOf(call.vars.get("driver_id")));
        return AppRoutes.json(200, reply);
    }

    private synchronized StubServer.Response driverMembershipsAndInvitations(StubServer.Call call) {
        final StubServer.Response denied = AppRoutes.checkDriver(server, call);
        if (denied != null) {
            return denied;
        }
        final JsonObject reply = new JsonObject();
        reply.add("memberships", membershipsOf(call.vars.get("driver_id")));
        reply.add("invitations", invitationsOf(call.vars.get("driver_id")));
        return AppRoutes.json(200, reply);
    }

    /** Joins a group the driver was invited to (its pending invitation becomes accepted). */
    private synchronized StubServer.Response join(StubServer.Call call) {
        final String caller = AppRoutes.caller(server, call);
        if (caller == null) {
            return unauthorised();
        }
        final JsonObject body = AppRoutes.body(call);
        if (!caller.equals(AppRoutes.string(body, "driver_id"))) {
            return AppRoutes.error(403, "Not this session's driver.");
        }
        final String groupId = AppRoutes.string(body, "group_id");
        if (!groups.containsKey(groupId)) {
            return AppRoutes.error(404, "No such group.");
        }
        if (membership(groupId, caller) != null) {
            return AppRoutes.error(409, "Already a member of this group.");
        }
        Invitation invitation = null;
        for (Invitation candidate : invitations.values()) {
            if (candidate.groupId.equals(groupId) && "pending".equals(candidate.status) && isInvitee(caller, candidate)) {
                invitation = candidate;
            }
        }
        if (invitation == null) {
            return AppRoutes.error(403, "No invitation to this group.");
        }
        invitation.status = "accepted";
        return AppRoutes.json(200, membershipJson(addMembership(groupId, caller, "member")));
    }

    /** The group's owner sets a membership's type: owner or member. */
    private synchronized StubServer.Response changeMembershipType(StubServer.Call call) {
        final String caller = AppRoutes.caller(server, call);
        if (caller == null) {
            return unauthorised();
        }
        final Membership membership = memberships.get(call.vars.get("membership_id"));
        if (membership == null) {
            return AppRoutes.error(404, "No such membership.");
        }
        if (!isOwner(membership.groupId, caller)) {
            return AppRoutes.error(403, "Only the group's owner can do this.");
        }
        final String type = AppRoutes.string(AppRoutes.body(call), "membership_type");
        if (!"owner".equals(type) && !"member".equals(type)) {
            return AppRoutes.error(400, "membership_type must be owner or member.");
        }
        membership.type = type;
        return AppRoutes.json(200, membershipJson(membership));
    }

    /** The member leaves, or the group's owner removes the member. */
    private synchronized StubServer.Response leave(StubServer.Call call) {
        final String caller = AppRoutes.caller(server, call);
        if (caller == null) {
            return unauthorised();
        }
        final Membership membership = memberships.get(call.vars.get("membership_id"));
        if (membership == null) {
            return AppRoutes.error(404, "No such membership.");
        }
        if (!membership.driverId.equals(caller) && !isOwner(membership.groupId, caller)) {
            return AppRoutes.error(403, "Only the group's owner can do this.");
        }
        memberships.remove(membership.id);
        return AppRoutes.json(200, new JsonObject());
    }

    // ---------------------------------------------------------------------------------------------
    // Locations
    // ---------------------------------------------------------------------------------------------

    /** {"location_sharing": [{group_id, group_name, location_sharing}]}, one for each of the driver's groups. */
    private synchronized StubServer.Response locationSharing(StubServer.Call call) {
        final StubServer.Response denied = AppRoutes.checkDriver(server, call);
        if (denied != null) {
            return denied;
        }
        final JsonArray settings = new JsonArray();
        for (Membership membership : memberships.values()) {
            if (membership.driverId.equals(call.vars.get("driver_id"))) {
                final JsonObject setting = groupJson(groups.get(membership.groupId));
                setting.addProperty("location_sharing", membership.locationSharing);
                settings.add(setting);
            }
        }
        final JsonObject reply = new JsonObject();
        reply.add("location_sharing", settings);
        return AppRoutes.json(200, reply);
    }

    private synchronized StubServer.Response setLocationSharing(StubServer.Call call) {
        final StubServer.Response denied = AppRoutes.checkDriver(server, call);
        if (denied != null) {
            return denied;
        }
        final Membership membership = membership(call.vars.get("group_id"), call.vars.get("driver_id"));
        if (membership == null) {
            return AppRoutes.error(404, "Not a member of this group.");
        }
        final JsonElement sharing = AppRoutes.body(call).get("location_sharing");
        if (sharing == null || !sharing.isJsonPrimitive()) {
            return AppRoutes.error(400, "location_sharing is required.");
        }
        membership.locationSharing = sharing.getAsBoolean();
        final JsonObject reply = new JsonObject();
        reply.addProperty("location_sharing", membership.locationSharing);
        return AppRoutes.json(200, reply);
    }

    /** Keeps the driver's location and answers it. */
    private synchronized StubServer.Response putLocation(StubServer.Call call) {
        final StubServer.Response denied = AppRoutes.checkDriver(server, call);
        if (denied != null) {
            return denied;
        }
        final JsonObject location = AppRoutes.body(call);
        if (!location.has("latitude") || !location.has("longitude")) {
            return AppRoutes.error(400, "latitude and longitude are required.");
        }
        locations.put(call.vars.get("driver_id"), location);
        return AppRoutes.json(200, location);
    }

    // ---------------------------------------------------------------------------------------------
    // Trips (kept by UbiRoutes)
    // ---------------------------------------------------------------------------------------------

    /** {"trips": [...]}: the member's trips that start in the window, for a member of the group. */
    private synchronized StubServer.Response trips(StubServer.Call call) {
        final StubServer.Response denied = checkMember(call, false);
        if (denied != null) {
            return denied;
        }
        final String driverId = call.vars.get("driver_id");
        if (membership(call.vars.get("group_id"), driverId) == null) {
            return AppRoutes.error(404, "No such driver in this group.");
        }
        final JsonObject reply = new JsonObject();
        reply.add("trips", UbiRoutes.of(server).tripsOf(driverId,
                Double.parseDouble(call.vars.get("start_time")), Double.parseDouble(call.vars.get("end_time"))));
        return AppRoutes.json(200, reply);
    }

    /** One trip with its route, for its driver or one who shares a group with its driver. */
    private synchronized StubServer.Response trip(StubServer.Call call) {
        final String caller = AppRoutes.caller(server, call);
        if (caller == null) {
            return unauthorised();
        }
        final String tripId = call.vars.get("trip_id");
        final JsonObject trip = UbiRoutes.of(server).trip(tripId);
        if (trip == null) {
            return AppRoutes.error(404, "No such trip.");
        }
        final String driverId = UbiRoutes.of(server).driverOfTrip(tripId);
        if (!caller.equals(driverId) && Collections.disjoint(groupsOf(caller), groupsOf(driverId))) {
            return AppRoutes.error(403, "Not a trip of your groups.");
        }
        return AppRoutes.json(200, trip);
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers (callers hold the lock)
    // ---------------------------------------------------------------------------------------------

    private Membership addMembership(String groupId, String driverId, String type) {
        final Membership membership = new Membership(groupId, driverId, type);
        memberships.put(membership.id, membership);
        return membership;
    }

    private Membership membership(String groupId, String driverId) {
        for (Membership membership : memberships.values()) {
            if (membership.groupId.equals(groupId) && membership.driverId.equals(driverId)) {
                return membership;
            }
        }
        return null;
    }

    private boolean isOwner(String groupId, String driverId) {
        final Membership membership = membership(groupId, driverId);
        return membership != null && "owner".equals(membership.type);
    }

    /** Null when the caller is a member (an owner if asked) of the path's group, else the error to answer. */
    private StubServer.Response checkMember(StubServer.Call call, boolean owner) {
        final String caller = AppRoutes.caller(server, call);
        if (caller == null) {
            return unauthorised();
        }
        final String groupId = call.vars.get("group_id");
        if (!groups.containsKey(groupId)) {
            return AppRoutes.error(404, "No such group.");
        }
        final Membership membership = membership(groupId, caller);
        if (membership == null) {
            return AppRoutes.error(403, "Not a member of this group.");
        }
        return !owner || "owner".equals(membership.type) ? null : AppRoutes.error(403, "Only the group's owner can do this.");
    }

    private boolean isInvitee(String driverId, Invitation invitation) {
        final JsonObject profile = ProfileRoutes.of(server).profile(driverId);
        final String phone = profile == null ? null : AppRoutes.string(profile, "phone_number");
        return phone != null && AppRoutes.phoneKey(phone).equals(AppRoutes.phoneKey(invitation.phone));
    }

    private JsonArray membershipsOf(String driverId) {
        final JsonArray list = new JsonArray();
        for (Membership membership : memberships.values()) {
            if (membership.driverId.equals(driverId)) {
                list.add(membershipJson(membership));
            }
        }
        return list;
    }

    private JsonArray invitationsOf(String driverId) {
        final JsonArray list = new JsonArray();
        for (Invitation invitation : invitations.values()) {
            if (isInvitee(driverId, invitation)) {
                list.add(invitationJson(invitation));
            }
        }
        return list;
    }

    private static JsonObject groupJson(Group group) {
        final JsonObject json = new JsonObject();
        json.addProperty("group_id", group.id);
        json.addProperty("group_name", group.name);
        return json;
    }

    private JsonObject membershipJson(Membership membership) {
        final JsonObject json = groupJson(groups.get(membership.groupId));
        json.addProperty("membership_id", membership.id);
        json.addProperty("membership_type", membership.type);
        json.addProperty("driver_id", membership.driverId);
        return json;
    }

    /** invitation_id, group_id, group_name, phone_number, name, status and inviting_driver (the inviter's profile). */
    private JsonObject invitationJson(Invitation invitation) {
        final JsonObject json = groupJson(groups.get(invitation.groupId));
        json.addProperty("invitation_id", invitation.id);
        json.addProperty("phone_number", invitation.phone);
        json.addProperty("name", invitation.name);
        json.addProperty("status", invitation.status);
        final JsonObject inviter = ProfileRoutes.of(server).profile(invitation.inviterId);
        if (inviter != null) {
            json.add("inviting_driver", inviter);
        }
        return json;
    }

    private static StubServer.Response unauthorised() {
        return AppRoutes.error(401, "Invalid access token.");
    }
}
