package io.cens.stub.server;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ArrayValue;
import org.msgpack.value.MapValue;
import org.msgpack.value.Value;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the SDK recording's server paths (not the real service): the msgpack report
 * uploads, each device's recording intent, each driver's unattended-recording pause schedule and
 * active recording device, and survey answers. All state is kept in memory: every report it
 * accepted (unpacked), the intents it holds, the schedules, devices and answers it was sent.
 *
 * <p>A report must be a msgpack map (after the gzip transfer encoding, which the server undoes);
 * one that doesn't unpack gets a 400, one larger than {@link #setMaxReportBytes(int)} a 413.
 */
public final class RecordingRoutes {

    /** One accepted upload: the device it came for and its unpacked payload. */
    public static final class Report {
        public final String deviceId;
        public final Map<String, Object> payload;

        Report(String deviceId, Map<String, Object> payload) {
            this.deviceId = deviceId;
            this.payload = payload;
        }
    }

    private final Object lock = new Object();
    private final List<Report> reports = new ArrayList<>();
    /** The recording intent of each device (unattended_trip_recording, heartbeat, ...). */
    private final Map<String, JSONObject> intents = new LinkedHashMap<>();
    /** The pause schedule of each driver, as sent. */
    private final Map<String, JSONObject> schedules = new LinkedHashMap<>();
    /** The active recording device of each driver. */
    private final Map<String, String> activeDevices = new LinkedHashMap<>();
    /** Survey answers: "survey id|driver id" to the answer with its time. */
    private final Map<String, JSONObject> surveys = new LinkedHashMap<>();
    private int maxReportBytes = 8 * 1024 * 1024;

    private static final Map<StubServer, RecordingRoutes> STATES =
            Collections.synchronizedMap(new WeakHashMap<StubServer, RecordingRoutes>());

    /** The state of this server's recording paths. */
    public static RecordingRoutes of(StubServer server) {
        return STATES.get(server);
    }

    static void install(StubServer server) {
        final RecordingRoutes s = new RecordingRoutes();
        STATES.put(server, s);
        server.route("POST", "mobile/v2/device/{device_id}/reports", s::report);
        server.route("GET", "mobile/v2/device/{device_id}/recording-intent", s::intent);
        server.route("PUT", "mobile/v3/driver/{driver_id}/unattended-recording-pause", s::putSchedule);
        server.route("GET", "mobile/v2/driver/{driver_id}/unattended-recording-pause", s::getSchedule);
        server.route("DELETE", "mobile/v2/driver/{driver_id}/unattended-recording-pause", s::deleteSchedule);
        server.route("PUT", "mobile/v2/driver/{driver_id}/active-recording-device", s::putActiveDevice);
        server.route("POST", "mobile/v2/surveys/{survey_id}/time/{time}/driver/{driver_id}", s::survey);
    }

    // ---------------------------------------------------------------------------------------------
    // What the server holds
    // ---------------------------------------------------------------------------------------------

    /** Every report accepted so far, oldest first. */
    public List<Report> reports() {
        synchronized (lock) {
            return new ArrayList<>(reports);
        }
    }

    /** Sets a device's recording intent, as the company or driver would on the service. */
    public void setRecordingIntent(String deviceId, boolean unattended, boolean heartbeat,
                                   boolean driverIntent, boolean companyIntent) {
        synchronized (lock) {
            intents.put(deviceId, newIntent(unattended, heartbeat, driverIntent, companyIntent));
        }
    }

    private static JSONObject newIntent(boolean unattended, boolean heartbeat, boolean driverIntent,
                                        boolean companyIntent) {
        try {
            JSONObject intent = new JSONObject();
            intent.put("unattended_trip_recording", unattended);
            intent.put("heartbeat", heartbeat);
            intent.put("driver_recording_intent", driverIntent);
            intent.put("company_recording_intent", companyIntent);
            return intent;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The driver's pause schedule as last sent, or null. */
    public JSONObject schedule(String driverId) {
        synchronized (lock) {
            return schedules.get(driverId);
        }
    }

    /** The driver's active recording device, or null. */
    public String activeDevice(String driverId) {
        synchronized (lock) {
            return activeDevices.get(driverId);
        }
    }

    /** A driver's answer to a survey (with "time" in seconds), or null. */
    public JSONObject survey(String surveyId, String driverId) {
        synchronized (lock) {
            return surveys.get(surveyId + "|" + driverId);
        }
    }

    /** Reports larger than this (unpacked bytes) are refused with 413. */
    public void setMaxReportBytes(int maxReportBytes) {
        synchronized (lock) {
            this.maxReportBytes = maxReportBytes;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Paths
    // ---------------------------------------------------------------------------------------------

    private StubServer.Response report(StubServer.Call call) {
        if (!"1".equals(call.query.get("version"))) {
            return error(400, "Unknown report version.");
        }
        synchronized (lock) {
            if (call.body.length > maxReportBytes) {
                return error(413, "Report too large.");
            }
        }
        Map<String, Object> payload;
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(call.body)) {
            Value value = unpacker.unpackValue();
            if (!value.isMapValue() || unpacker.hasNext()) {
                return error(400, "A report is one msgpack map.");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) toJava(value);
            payload = map;
        } catch (IOException | RuntimeException e) {
            return error(400, "Report doesn't unpack: " + e);
        }
        synchronized (lock) {
            reports.add(new Report(call.vars.get("device_id"), payload));
        }
        return StubServer.Response.json(200, "{\"status\":0}");
    }

    private StubServer.Response intent(StubServer.Call call) {
        synchronized (lock) {
            JSONObject intent = intents.get(call.vars.get("device_id"));
            if (intent == null) {
                // Nobody has set an intent for this device: none holds.
                return data(newIntent(false, false, false, false));
            }
            return data(intent);
        }
    }

    private StubServer.Response putSchedule(StubServer.Call call) {
        JSONObject schedule;
        try {
            schedule = new JSONObject(call.text());
        } catch (JSONException e) {
            return error(400, "Body must be a JSON object.");
        }
        synchronized (lock) {
            schedules.put(call.vars.get("driver_id"), schedule);
        }
        return StubServer.Response.json(200, "{\"status\":0}");
    }

    private StubServer.Response getSchedule(StubServer.Call call) {
        synchronized (lock) {
            JSONObject schedule = schedules.get(call.vars.get("driver_id"));
            return data(schedule != null ? schedule : new JSONObject());
        }
    }

    private StubServer.Response deleteSchedule(StubServer.Call call) {
        synchronized (lock) {
            schedules.remove(call.vars.get("driver_id"));
        }
        return StubServer.Response.json(200, "{\"status\":0}");
    }

    private StubServer.Response putActiveDevice(StubServer.Call call) {
        try {
            String device = new JSONObject(call.text()).getString("active_recording_device");
            synchronized (lock) {
                activeDevices.put(call.vars.get("driver_id"), device);
            }
        } catch (JSONException e) {
            return error(400, "Body must name the active_recording_device.");
        }
        return StubServer.Response.json(200, "{\"status\":0}");
    }

    private StubServer.Response survey(StubServer.Call call) {
        try {
            JSONObject answer = new JSONObject(call.text());
            answer.put("time", Long.parseLong(call.vars.get("time")));
            synchronized (lock) {
                surveys.put(call.vars.get("survey_id") + "|" + call.vars.get("driver_id"), answer);
            }
        } catch (JSONException | NumberFormatException e) {
            return error(400, "Body must be a JSON object and time in seconds.");
        }
        return StubServer.Response.json(200, "{\"status\":0}");
    }

    // ---------------------------------------------------------------------------------------------

    /** msgpack value to maps, lists, Long, Double, Boolean, String, byte[] or null. */
    private static Object toJava(Value value) {
        switch (value.getValueType()) {
            case MAP:
                Map<String, Object> map = new LinkedHashMap<>();
                MapValue mapValue = value.asMapValue();
                for (Map.Entry<Value, Value> entry : mapValue.entrySet()) {
                    map.put(entry.getKey().asStringValue().asString(), toJava(entry.getValue()));
                }
                return map;
            case ARRAY:
                List<Object> list = new ArrayList<>();
                ArrayValue arrayValue = value.asArrayValue();
                for (Value item : arrayValue) {
                    list.add(toJava(item));
                }
                return list;
            case INTEGER:
                return value.asIntegerValue().toLong();
            case FLOAT:
                return value.asFloatValue().toDouble();
            case BOOLEAN:
                return value.asBooleanValue().getBoolean();
            case STRING:
                return value.asStringValue().asString();
            case BINARY:
                return value.asBinaryValue().asByteArray();
            default:
                return null;
        }
    }

    private static StubServer.Response data(JSONObject object) {
        try {
            return StubServer.Response.json(200, new JSONObject().put("data", object).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Response error(int status, String message) {
        try {
            return StubServer.Response.json(status, new JSONObject().put("message", message).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
