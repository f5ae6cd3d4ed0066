package io.cens.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the SDK core's server paths (not the real service): driver sign-up and login, the
 * OAuth and anonymous registrations, access/refresh tokens, device registration, driver
 * attributes and the remote-log collector. All state is kept in memory: the drivers, devices and
 * tokens it issued, the attributes and device fields it was sent, and every log line received.
 *
 * <p>Access tokens go in the Authorization header as they are. An unknown or expired token gets a
 * 401, a token of another device or driver a 403. {@link #expire(String)} ends an access token as
 * its lifetime would.
 */
public final class CoreRoutes {

    /** A driver account. */
    public static final class Driver {
        public final String id;
        public final String email;
        public final String password;
        public final Map<String, String> attributes = new LinkedHashMap<>();

        Driver(String id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    /** An issued pair of tokens for one driver's device. */
    static final class Grant {
        final String driverId;
        final String deviceId;
        final String accessToken;
        final String refreshToken;

        Grant(String driverId, String deviceId) {
            this.driverId = driverId;
            this.deviceId = deviceId;
            this.accessToken = UUID.randomUUID().toString();
            this.refreshToken = UUID.randomUUID().toString();
        }
    }

    private final Object lock = new Object();
    /** Drivers by id. */
    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    /** Drivers of external (OAuth) accounts, key "server|user id". */
    private final Map<String, String> externalAccounts = new LinkedHashMap<>();
    /** Device fields by device id (with "driver_id"). */
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, Grant> byAccessToken = new LinkedHashMap<>();
    private final Map<String, Grant> byRefreshToken = new LinkedHashMap<>();
    private final List<String> preRegistered = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final List<String> logLines = new ArrayList<>();

    private static final Map<StubServer, CoreRoutes> STATES =
            Collections.synchronizedMap(new WeakHashMap<StubServer, CoreRoutes>());

    /** The state of this server's core paths. */
    public static CoreRoutes of(StubServer server) {
        return STATES.get(server);
    }

    static void install(StubServer server) {
        final CoreRoutes s = new CoreRoutes();
        STATES.put(server, s);

        server.route("POST", "app/v3/driver/pre-register", call -> s.preRegister(call.form()));
        server.route("POST", "app/v3/driver/register", call -> s.register(call.form()));
        server.route("POST", "app/v3/login", call -> s.login(call.form()));
        server.route("POST", "testprovider/forgot-password", call -> s.forgotPassword(call.form()));
        server.route("POST", "app/v3/registration", call -> s.externalRegistration(call.form()));
        server.route("POST", "app/v4/drivers/anonymous-registration", call -> s.anonymousRegistration(call.form()));
        server.route("POST", "app/v3/token", call -> s.refresh(call.form()));
        server.route("POST", "app/v2/device/{device_id}", s::registerDevice);
        server.route("PUT", "app/v3/driver/{driver_id}/attrs", s::putAttributes);
        server.route("POST", "receiver/v1/http/{collector_token}", s::collect);
    }

    // ---------------------------------------------------------------------------------------------
    // What the server holds
    // ---------------------------------------------------------------------------------------------

    public Driver driver(String driverId) {
        synchronized (lock) {
            return drivers.get(driverId);
        }
    }

    /** The fields last sent for this device, or null. */
    public Map<String, String> device(String deviceId) {
        synchronized (lock) {
            Map<String, String> d = devices.get(deviceId);
            return d == null ? null : new LinkedHashMap<>(d);
        }
    }

    /** Adds a driver without a password (one who signs in another way, e.g. by phone); returns its id. */
    public String addDriver(String email) {
        synchronized (lock) {
            return newDriver(email, null).id;
        }
    }

    /**
     * Opens a session for the driver on a new device described by the given fields (device_type,
     * device_model, ... as sent at sign-up): driver_id, device_id, access_token, refresh_token.
     * Null for an unknown driver.
     */
    public Map<String, String> openSession(String driverId, Map<String, String> deviceFields) {
        synchronized (lock) {
            Driver driver = drivers.get(driverId);
            return driver == null ? null : sessionFields(driver, deviceFields);
        }
    }

    /** The driver of a valid access token, or null. */
    public String driverOf(String accessToken) {
        synchronized (lock) {
            Grant grant = byAccessToken.get(accessToken);
            return grant == null ? null : grant.driverId;
        }
    }

    public boolean isAccessTokenValid(String accessToken) {
        synchronized (lock) {
            return byAccessToken.containsKey(accessToken);
        }
    }

    /** Ends an access token, as its lifetime would; its refresh token stays valid. */
    public void expire(String accessToken) {
        synchronized (lock) {
            byAccessToken.remove(accessToken);
        }
    }

    public List<String> preRegistered() {
        synchronized (lock) {
            return new ArrayList<>(preRegistered);
        }
    }

    public List<String> passwordResets() {
        synchronized (lock) {
            return new ArrayList<>(passwordResets);
        }
    }

    /** Every log line the collector received, oldest first. */
    public List<String> logLines() {
        synchronized (lock) {
            return new ArrayList<>(logLines);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Accounts and sessions
    // ---------------------------------------------------------------------------------------------

    private StubServer.Response preRegister(Map<String, String> form) {
        String email = form.get("email");
        if (isEmpty(email)) {
            return error(400, "email is required.");
        }
        synchronized (lock) {
            if (findByEmail(email) != null) {
                return error(409, "This email is already registered.");
            }
            if (!preRegistered.contains(email)) {
                preRegistered.add(email);
            }
            return json(200, new JSONObject(Collections.singletonMap("email", email)));
        }
    }

    private StubServer.Response register(Map<String, String> form) {
        String email = form.get("email");
        String password = form.get("password");
        if (isEmpty(email) || isEmpty(password) || isEmpty(form.get("first_name")) || isEmpty(form.get("last_name"))) {
            return error(400, "email, password, first_name and last_name are required.");
        }
        synchronized (lock) {
            if (findByEmail(email) != null) {
                return error(409, "This email is already registered.");
            }
            Driver driver = newDriver(email, password);
            driver.attributes.put("first_name", form.get("first_name"));
            driver.attributes.put("last_name", form.get("last_name"));
            preRegistered.remove(email);
            return session(driver, form);
        }
    }

    private StubServer.Response login(Map<String, String> form) {
        synchronized (lock) {
            Driver driver = findByEmail(form.get("email"));
            if (driver == null || driver.password == null || !driver.password.equals(form.get("password"))) {
                return error(401, "Invalid email or password.");
            }
            return session(driver, form);
        }
    }

    private StubServer.Response forgotPassword(Map<String, String> form) {
        synchronized (lock) {
            if (findByEmail(form.get("email")) == null) {
                return error(404, "No account with this email.");
            }
            passwordResets.add(form.get("email"));
            return StubServer.Response.json(200, "{}");
        }
    }

    private StubServer.Response externalRegistration(Map<String, String> form) {
        String userId = form.get("user_id");
        String server = form.get("authorization_server");
        if (isEmpty(userId) || isEmpty(form.get("access_token")) || isEmpty(server)) {
            return error(400, "user_id, access_token and authorization_server are required.");
        }
        synchronized (lock) {
            String key = server + "|" + userId;
            Driver driver = drivers.get(externalAccounts.get(key));
            if (driver == null) {
                driver = newDriver(null, null);
                externalAccounts.put(key, driver.id);
            }
            return session(driver, form);
        }
    }

    private StubServer.Response anonymousRegistration(Map<String, String> form) {
        if (isEmpty(form.get("company"))) {
            return error(400, "company is required.");
        }
        synchronized (lock) {
            Driver driver = newDriver(null, null);
            driver.attributes.put("company", form.get("company"));
            return session(driver, form);
        }
    }

    private StubServer.Response refresh(Map<String, String> form) {
        synchronized (lock) {
            Grant old = byRefreshToken.remove(form.get("refresh_token"));
            if (old == null) {
                // 403, not 401: a 401 would send the client's authenticator after this call too.
                return error(403, "Invalid refresh token.");
            }
            byAccessToken.remove(old.accessToken);
            Grant grant = issue(old.driverId, old.deviceId);
            Map<String, String> body = new LinkedHashMap<>();
            body.put("access_token", grant.accessToken);
            body.put("refresh_token", grant.refreshToken);
            return json(200, new JSONObject(Collections.singletonMap("data", new JSONObject(body))));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Device and driver settings (authorised)
    // ---------------------------------------------------------------------------------------------

    private StubServer.Response registerDevice(StubServer.Call call) {
        synchronized (lock) {
            Grant grant = byAccessToken.get(call.header("Authorization"));
            if (grant == null) {
                return error(401, "Invalid access token.");
            }
            String deviceId = call.vars.get("device_id");
            if (!grant.deviceId.equals(deviceId)) {
                return error(403, "Not this session's device.");
            }
            Map<String, String> device = devices.get(deviceId);
            device.putAll(call.form());
            return json(200, new JSONObject(device));
        }
    }

    private StubServer.Response putAttributes(StubServer.Call call) throws java.io.IOException {
        synchronized (lock) {
            Grant grant = byAccessToken.get(call.header("Authorization"));
            if (grant == null) {
                return error(401, "Invalid access token.");
            }
            String driverId = call.vars.get("driver_id");
            if (!grant.driverId.equals(driverId)) {
                return error(403, "Not this session's driver.");
            }
            Driver driver = drivers.get(driverId);
            try {
                JSONObject attrs = new JSONObject(call.text());
                for (Iterator<String> keys = attrs.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    driver.attributes.put(key, attrs.getString(key));
                }
            } catch (JSONException e) {
                return error(400, "Body must be a JSON object.");
            }
            return json(200, new JSONObject(driver.attributes));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Remote-log collector
    // ---------------------------------------------------------------------------------------------

    private StubServer.Response collect(StubServer.Call call) {
        String text = new String(call.body, StandardCharsets.UTF_8);
        synchronized (lock) {
            for (String line : text.split("\n")) {
                if (!line.isEmpty()) {
                    logLines.add(line);
                }
            }
        }
        return StubServer.Response.status(200);
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers (callers hold the lock)
    // ---------------------------------------------------------------------------------------------

    private Driver findByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Driver driver : drivers.values()) {
            if (email.equalsIgnoreCase(driver.email)) {
                return driver;
            }
        }
        return null;
    }

    private Driver newDriver(String email, String password) {
        Driver driver = new Driver(UUID.randomUUID().toString(), email, password);
        drivers.put(driver.id, driver);
        return driver;
    }

    private Grant issue(String driverId, String deviceId) {
        Grant grant = new Grant(driverId, deviceId);
        byAccessToken.put(grant.accessToken, grant);
        byRefreshToken.put(grant.refreshToken, grant);
        return grant;
    }

    /** A new device for the driver, from the device fields of the form, and its tokens. */
    private StubServer.Response session(Driver driver, Map<String, String> form) {
        return json(200, new JSONObject(Collections.singletonMap("data", new JSONObject(sessionFields(driver, form)))));
    }

    /** Registers a device for the driver and issues its tokens: driver_id, device_id, access_token, refresh_token. */
    private Map<String, String> sessionFields(Driver driver, Map<String, String> form) {
        String deviceId = UUID.randomUUID().toString();
        Map<String, String> device = new LinkedHashMap<>();
        device.put("driver_id", driver.id);
        for (String key : new String[] {"device_type", "device_model", "device_name", "nickname",
                "os_version", "app_version", "app_id", "install_id"}) {
            if (form.containsKey(key)) {
                device.put(key, form.get(key));
            }
        }
        devices.put(deviceId, device);
        Grant grant = issue(driver.id, deviceId);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("driver_id", driver.id);
        data.put("device_id", deviceId);
        data.put("access_token", grant.accessToken);
        data.put("refresh_token", grant.refreshToken);
        return data;
    }

    private static StubServer.Response json(int status, JSONObject body) {
        return StubServer.Response.json(status, body.toString());
    }

    private static StubServer.Response error(int status, String message) {
        try {
            return json(status, new JSONObject().put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
