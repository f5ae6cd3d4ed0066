package io.cens.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the driver profile service (not the real service): keeps each driver's profile that
 * it was given ({@link #putProfile}), answers it, applies the name (not an empty one), email and
 * team code of an update,
 * and keeps the profile picture uploaded for a driver, pointing the profile's "profile_picture" at it.
 */
public final class ProfileRoutes {

    private static final Map<StubServer, ProfileRoutes> STATE =
            Collections.synchronizedMap(new WeakHashMap<StubServer, ProfileRoutes>());

    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();

    static void install(StubServer server) {
        final ProfileRoutes routes = new ProfileRoutes();
        STATE.put(server, routes);
        server.route("GET", "tmfa/drivers/{driver_id}", routes::getProfile);
        server.route("PATCH", "tmfa/drivers/{driver_id}", routes::updateProfile);
        server.route("POST", "tmfa/drivers/{driver_id}/profile-picture", routes::uploadPicture);
        server.route("GET", "tmfa/drivers/{driver_id}/profile-picture", routes::getPicture);
        server.route("PUT", "tmfa/drivers/{driver_id}", routes::putFamilyRole);
    }

    /** This server's profiles. */
    public static ProfileRoutes of(StubServer server) {
        return STATE.get(server);
    }

    /** Gives the server a driver's profile (JSON: name, email, phone_number, team, ...). */
    public synchronized void putProfile(String driverId, String profileJson) {
        profiles.put(driverId, new JsonParser().parse(profileJson).getAsJsonObject());
    }

    /** Forgets the driver's profile: a request for it is answered 404 from then on. */
    public synchronized void removeProfile(String driverId) {
        profiles.remove(driverId);
    }

    /** A copy of the driver's profile, or null. */
    public synchronized JsonObject profile(String driverId) {
        final JsonObject profile = profiles.get(driverId);
        return profile == null ? null : profile.deepCopy();
    }

    /** The picture last uploaded for the driver, or null. */
    public synchronized byte[] picture(String driverId) {
        return pictures.get(driverId);
    }

    private synchronized StubServer.Response getProfile(StubServer.Call call) {
        final JsonObject profile = profiles.get(call.vars.get("driver_id"));
        return profile == null ? noDriver(call) : StubServer.Response.json(200, profile.toString());
    }

    private synchronized StubServer.Response updateProfile(StubServer.Call call) {
        final JsonObject profile = profiles.get(call.vars.get("driver_id"));
        if (profile == null) {
            return noDriver(call);
        }
        final JsonObject update = new JsonParser().parse(call.text()).getAsJsonObject();
        // a driver has a name, as at sign-up
        if (update.has("name") && update.get("name").getAsString().trim().isEmpty()) {
            final JsonObject message = new JsonObject();
            message.addProperty("message", "A name is required.");
            return StubServer.Response.json(400, message.toString());
        }
        if (update.has("name")) {
            profile.add("name", update.get("name"));
        }
        if (update.has("email")) {
            profile.add("email", update.get("email"));
        }
        if (update.has("team_code")) {
            profile.add("team", update.get("team_code"));
        }
        return StubServer.Response.json(200, profile.toString());
    }

    private synchronized StubServer.Response uploadPicture(StubServer.Call call) {
        final String driverId = call.vars.get("driver_id");
        final JsonObject profile = profiles.get(driverId);
        if (profile == null) {
            return noDriver(call);
        }
        pictures.put(driverId, call.body);
        profile.addProperty("profile_picture", "/tmfa/drivers/" + driverId + "/profile-picture");
        return StubServer.Response.json(200, profile.toString());
    }

    private synchronized StubServer.Response getPicture(StubServer.Call call) {
        final byte[] picture = pictures.get(call.vars.get("driver_id"));
        return picture == null ? noDriver(call) : new StubServer.Response(200, "application/octet-stream", picture);
    }

    /** Sets the driver's family role (parent, teen, other). */
    private synchronized StubServer.Response putFamilyRole(StubServer.Call call) {
        final JsonObject profile = profiles.get(call.vars.get("driver_id"));
        if (profile == null) {
            return noDriver(call);
        }
        final JsonObject update = new JsonParser().parse(call.text()).getAsJsonObject();
        if (update.has("family_role")) {
            profile.add("family_role", update.get("family_role"));
        }
        return StubServer.Response.json(200, profile.toString());
    }

    private static StubServer.Response noDriver(StubServer.Call call) {
        final JsonObject message = new JsonObject();
        message.addProperty("message", "no such driver: " + call.vars.get("driver_id"));
        return StubServer.Response.json(404, message.toString());
    }
}
