package io.cens.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the trip and score service (not the real service): keeps the trips and scores it was
 * given ({@link #addTrip}, {@link #setScores}) per driver, lists a driver's trips that start in a time
 * window, answers one trip with its route, and stores the corrections posted for a trip in that trip.
 */
public final class UbiRoutes {

    private static final Map<StubServer, UbiRoutes> STATE =
            Collections.synchronizedMap(new WeakHashMap<StubServer, UbiRoutes>());

    /** Trips by id, in the order they were given. */
    private final Map<String, JsonObject> trips = new LinkedHashMap<>();
    private final Map<String, String> tripDrivers = new HashMap<>();
    private final Map<String, JsonArray> scores = new HashMap<>();

    static void install(StubServer server) {
        final UbiRoutes ubi = new UbiRoutes();
        STATE.put(server, ubi);
        server.route("GET", "mobile/v2/driver/{driver_id}/trips/start/{start_time}/end/{end_time}", ubi::listTrips);
        server.route("GET", "mobile/v2/trip/{trip_id}", ubi::getTrip);
        server.route("POST", "mobile/v2/trip/{trip_id}/corrections", ubi::correctTrip);
        server.route("GET", "mobile/v2/driver/{driver_id}/score", ubi::getScores);
    }

    /** This server's trips and scores. */
    public static UbiRoutes of(StubServer server) {
        return STATE.get(server);
    }

    /** Gives the server a driver's trip (JSON with "id", times in seconds, "sensors" with the route). */
    public synchronized void addTrip(String driverId, String tripJson) {
        final JsonObject trip = new JsonParser().parse(tripJson).getAsJsonObject();
        trips.put(trip.get("id").getAsString(), trip);
        tripDrivers.put(trip.get("id").getAsString(), driverId);
    }

    /** Gives the server a driver's score dimensions (a JSON array of {type, score, raw_metric}). */
    public synchronized void setScores(String driverId, String scoresJson) {
        scores.put(driverId, new JsonParser().parse(scoresJson).getAsJsonArray());
    }

    private synchronized StubServer.Response listTrips(StubServer.Call call) {
        final JsonObject data = new JsonObject();
        data.add("trips", tripsOf(call.vars.get("driver_id"),
                Double.parseDouble(call.vars.get("start_time")), Double.parseDouble(call.vars.get("end_time"))));
        return data(data);
    }

    /** The driver's trips that start in [start, end] (seconds), without their routes. */
    synchronized JsonArray tripsOf(String driverId, double start, double end) {
        final JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : trips.entrySet()) {
            final double startTime = entry.getValue().get("start_time").getAsDouble();
            if (driverId.equals(tripDrivers.get(entry.getKey())) && startTime >= start && startTime <= end) {
                // the list carries the trips without their routes
                final JsonObject summary = entry.getValue().deepCopy();
                summary.remove("sensors");
                list.add(summary);
            }
        }
        return list;
    }

    /** The trip with this id (with its route), or null. */
    synchronized JsonObject trip(String tripId) {
        final JsonObject trip = trips.get(tripId);
        return trip == null ? null : trip.deepCopy();
    }

    /** The driver of the trip with this id, or null. */
    synchronized String driverOfTrip(String tripId) {
        return tripDrivers.get(tripId);
    }

    /** The driver's score dimensions as given, or an empty array. */
    synchronized JsonArray scoresOf(String driverId) {
        final JsonArray driverScores = scores.get(driverId);
        return driverScores == null ? new JsonArray() : driverScores.deepCopy();
    }

    private synchronized StubServer.Response getTrip(StubServer.Call call) {
        final JsonObject trip = trips.get(call.vars.get("trip_id"));
        return trip == null ? noTrip(call) : data(trip);
    }

    private synchronized StubServer.Response correctTrip(StubServer.Call call) {
        final JsonObject trip = trips.get(call.vars.get("trip_id"));
        if (trip == null) {
            return noTrip(call);
        }
        final JsonObject correction = new JsonParser().parse(call.text()).getAsJsonObject();
        final JsonObject corrections = trip.has("corrections") ? trip.getAsJsonObject("corrections") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : correction.entrySet()) {
            corrections.add(entry.getKey(), entry.getValue());
        }
        trip.add("corrections", corrections);
        return data(trip);
    }

    private synchronized StubServer.Response getScores(StubServer.Call call) {
        final JsonArray driverScores = scores.get(call.vars.get("driver_id"));
        return data(driverScores == null ? new JsonArray() : driverScores);
    }

    private static StubServer.Response data(JsonElement data) {
        final JsonObject response = new JsonObject();
        response.add("data", data);
        return StubServer.Response.json(200, response.toString());
    }

    private static StubServer.Response noTrip(StubServer.Call call) {
        final JsonObject message = new JsonObject();
        message.addProperty("message", "no such trip: " + call.vars.get("trip_id"));
        return StubServer.Response.json(404, message.toString());
    }
}
