package io.cens.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's own sign-up and account paths (not the real service): phone confirmations
 * (it makes up each four-digit code, prints it to stdout and keeps it), registration and login by
 * phone number, teams ({@link #addTeam}) and each driver's third-party (ride-share) token (an
 * authorization code is taken once only).
 *
 * <p>A driver registered here is also a {@link CoreRoutes} driver with a session there, so the
 * SDK's token refresh (app/v3/token) accepts its tokens; its profile (name, email, phone_number,
 * birthdate, family_role, team = the team code) is kept by {@link ProfileRoutes}. The groups are in
 * {@link GroupRoutes}. Errors are JSON {"message": ...}.
 */
public final class AppRoutes {

    /** A phone confirmation: the code sent for a phone, and the secret given once it is confirmed. */
    private static final class Confirmation {
        final String id = UUID.randomUUID().toString();
        final String phone;
        final String code;
        String secret;

        Confirmation(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private static final Map<StubServer, AppRoutes> STATE =
            Collections.synchronizedMap(new WeakHashMap<StubServer, AppRoutes>());

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Confirmation> confirmations = new LinkedHashMap<>();
    /** Registered drivers by phone number (digits and '+' only). */
    private final Map<String, String> driversByPhone = new LinkedHashMap<>();
    /** Team names by team code. */
    private final Map<String, String> teams = new LinkedHashMap<>();
    /** Third-party auth codes by driver id. */
    private final Map<String, String> thirdPartyTokens = new LinkedHashMap<>();
    /** Every third-party auth code taken so far: an authorization code is good for one exchange. */
    private final Set<String> usedAuthCodes = new HashSet<>();

    private AppRoutes(StubServer server) {
        this.server = server;
    }

    static void install(StubServer server) {
        final AppRoutes routes = new AppRoutes(server);
        STATE.put(server, routes);
        server.route("POST", "tmfa/phone-confirmations", routes::sendConfirmation);
        server.route("POST", "tmfa/phone-confirmations/{confirmation_id}/confirm", routes::confirm);
        server.route("POST", "tmfa/drivers", routes::register);
        server.route("POST", "tmfa/auth", routes::login);
        server.route("GET", "tmfa/teams/{team_code}", routes::getTeam);
        server.route("POST", "app/v2/driver/{driver_id}/thirdparty/token", routes::uploadThirdPartyToken);
        server.route("POST", "app/v3/driver/{driver_id}/thirdparty/token/revoke", routes::revokeThirdPartyToken);
    }

    /** This server's accounts. */
    public static AppRoutes of(StubServer server) {
        return STATE.get(server);
    }

    // ---------------------------------------------------------------------------------------------
    // Seeding and reading (for tests and main())
    // ---------------------------------------------------------------------------------------------

    /** Adds a team that drivers can join by its code. */
    public synchronized void addTeam(String code, String name) {
        teams.put(code, name);
    }

    /** The code made up for a confirmation, or null. */
    public synchronized String code(String confirmationId) {
        final Confirmation confirmation = confirmations.get(confirmationId);
        return confirmation == null ? null : confirmation.code;
    }

    /** Registers a driver with this phone number and name (as a sign-up would); returns its id. */
    public synchronized String addDriver(String phoneNumber, String name) {
        final JsonObject profile = new JsonObject();
        profile.addProperty("name", name);
        profile.addProperty("phone_number", phoneNumber);
        return newDriver(profile);
    }

    /** The id of the driver registered with this phone number, or null. */
    public synchronized String driverByPhone(String phoneNumber) {
        return driversByPhone.get(phoneKey(phoneNumber));
    }

    /** A new session for the driver: driver_id, device_id, access_token, refresh_token (null if unknown). */
    public Map<String, String> openSession(String driverId) {
        return CoreRoutes.of(server).openSession(driverId, Collections.<String, String>emptyMap());
    }

    /** The third-party auth code the driver uploaded and didn't revoke, or null. */
    public synchronized String thirdPartyToken(String driverId) {
        return thirdPartyTokens.get(driverId);
    }

    // ---------------------------------------------------------------------------------------------
    // Phone confirmation, sign-up and login
    // ---------------------------------------------------------------------------------------------

    private synchronized StubServer.Response sendConfirmation(StubServer.Call call) {
        final String phone = string(body(call), "phone_number");
        if (phone == null || phoneKey(phone).isEmpty()) {
            return error(400, "phone_number is required.");
        }
        final Confirmation confirmation = new Confirmation(phone, String.format("%04d", random.nextInt(10000)));
        confirmations.put(confirmation.id, confirmation);
        System.out.println("Confirmation code for " + phone + ": " + confirmation.code
                + " (confirmation " + confirmation.id + ")");
        final JsonObject reply = new JsonObject();
        reply.addProperty("confirmation_id", confirmation.id);
        return json(200, reply);
    }

    private synchronized StubServer.Response confirm(StubServer.Call call) {
        final Confirmation confirmation = confirmations.get(call.vars.get("confirmation_id"));
        if (confirmation == null) {
            return error(404, "No such confirmation.");
        }
        if (!confirmation.code.equals(call.query.get("code"))) {
            return error(400, "The confirmation code is not correct.");
        }
        if (confirmation.secret == null) {
            confirmation.secret = UUID.randomUUID().toString();
        }
        final JsonObject reply = new JsonObject();
        reply.addProperty("confirmation_id", confirmation.id);
        reply.addProperty("confirmation_secret", confirmation.secret);
        reply.addProperty("confirmed", true);
        reply.addProperty("is_registered", driversByPhone.containsKey(phoneKey(confirmation.phone)));
        return json(200, reply);
    }

    private synchronized StubServer.Response register(StubServer.Call call) {
        final JsonObject body = body(call);
        final String phone = string(body, "phone_number");
        final String name = string(body, "name");
        if (phone == null || name == null) {
            return error(400, "phone_number and name are required.");
        }
        if (!isConfirmed(phone, string(body, "confirmation_secret"))) {
            return error(403, "This phone number is not confirmed.");
        }
        if (driversByPhone.containsKey(phoneKey(phone))) {
            return error(409, "This phone number is already registered.");
        }
        final String teamCode = string(body, "team_code");
        if (teamCode != null && !teamCode.isEmpty() && !teams.containsKey(teamCode)) {
            return error(400, "No team with this code.");
        }
        final JsonObject profile = new JsonObject();
        for (String key : new String[] {"name", "email", "phone_number", "birthdate", "family_role"}) {
            if (body.has(key)) {
                profile.add(key, body.get(key));
            }
        }
        if (teamCode != null && !teamCode.isEmpty()) {
            profile.addProperty("team", teamCode);
        }
        final String driverId = newDriver(profile);
        return json(200, sessionJson(CoreRoutes.of(server).openSession(driverId, strings(body))));
    }

    private synchronized StubServer.Response login(StubServer.Call call) {
        final JsonObject body = body(call);
        final String phone = string(body, "phone_number");
        final String driverId = phone == null ? null : driversByPhone.get(phoneKey(phone));
        if (driverId == null) {
            return error(404, "No driver with this phone number.");
        }
        if (!isConfirmed(phone, string(body, "confirmation_secret"))) {
            return error(403, "This phone number is not confirmed.");
        }
        return json(200, sessionJson(CoreRoutes.of(server).openSession(driverId, strings(body))));
    }

    // ---------------------------------------------------------------------------------------------
    // Teams and third-party tokens
    // ---------------------------------------------------------------------------------------------

    private synchronized StubServer.Response getTeam(StubServer.Call call) {
        final String code = call.vars.get("team_code");
        if (!teams.containsKey(code)) {
            return error(404, "No team with this code.");
        }
        final JsonObject team = new JsonObject();
        team.addProperty("name", teams.get(code));
        team.addProperty("code", code);
        return json(200, team);
    }

    private StubServer.Response uploadThirdPartyToken(StubServer.Call call) {
        final StubServer.Response denied = checkDriver(call);
        if (denied != null) {
            return denied;
        }
        final String authCode = string(body(call), "auth_code");
        if (authCode == null || authCode.isEmpty()) {
            return error(400, "auth_code is required.");
        }
        synchronized (this) {
            if (!usedAuthCodes.add(authCode)) {
                return error(400, "The authorization code was already used.");
            }
            thirdPartyTokens.put(call.vars.get("driver_id"), authCode);
        }
        return json(200, new JsonObject());
    }

    /** Revoking when no token is held is no error. */
    private StubServer.Response revokeThirdPartyToken(StubServer.Call call) {
        final StubServer.Response denied = checkDriver(call);
        if (denied != null) {
            return denied;
        }
        synchronized (this) {
            thirdPartyTokens.remove(call.vars.get("driver_id"));
        }
        return json(200, new JsonObject());
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers (also used by GroupRoutes)
    // ---------------------------------------------------------------------------------------------

    /** The driver of the call's access token (the Authorization header as it is), or null. */
    static String caller(StubServer server, StubServer.Call call) {
        return CoreRoutes.of(server).driverOf(call.header("Authorization"));
    }

    /** Null when the call's token is the path's driver's, else the 401 or 403 to answer. */
    static StubServer.Response checkDriver(StubServer server, StubServer.Call call) {
        final String caller = caller(server, call);
        if (caller == null) {
            return error(401, "Invalid access token.");
        }
        return caller.equals(call.vars.get("driver_id")) ? null : error(403, "Not this session's driver.");
    }

    private StubServer.Response checkDriver(StubServer.Call call) {
        return checkDriver(server, call);
    }

    /** A phone number as compared: its digits and '+' only. */
    static String phoneKey(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9+]", "");
    }

    static JsonObject body(StubServer.Call call) {
        return object(call.text());
    }

    /** The JSON text as an object (an empty one for an empty text or another JSON value). */
    static JsonObject object(String json) {
        final String text = json.trim();
        final JsonElement element = new JsonParser().parse(text.isEmpty() ? "{}" : text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The string value of a key, or null when absent or null. */
    static String string(JsonObject object, String key) {
        final JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static StubServer.Response json(int status, JsonElement body) {
        return StubServer.Response.json(status, body.toString());
    }

    static StubServer.Response error(int status, String message) {
        final JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return json(status, error);
    }

    /** Whether the secret is that of a confirmed confirmation of this phone number. */
    private boolean isConfirmed(String phone, String secret) {
        for (Confirmation confirmation : confirmations.values()) {
            if (confirmation.secret != null && confirmation.secret.equals(secret)
                    && phoneKey(confirmation.phone).equals(phoneKey(phone))) {
                return true;
            }
        }
        return false;
    }

    /** A new CoreRoutes driver with this profile (which must hold phone_number); returns its id. */
    private String newDriver(JsonObject profile) {
        final String email = string(profile, "email");
        final String driverId = CoreRoutes.of(server).addDriver(email == null || email.isEmpty() ? null : email);
        ProfileRoutes.of(server).putProfile(driverId, profile.toString());
        driversByPhone.put(phoneKey(string(profile, "phone_number")), driverId);
        return driverId;
    }

    /** The body's string values (the device fields of a sign-up or login). */
    private static Map<String, String> strings(JsonObject body) {
        final Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return map;
    }

    private static JsonObject sessionJson(Map<String, String> session) {
        final JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : session.entrySet()) {
            json.addProperty(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
