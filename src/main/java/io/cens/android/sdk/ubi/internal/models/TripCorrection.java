/*
 * Holds a trip correction as transit mode, operator mode and exit door names plus a timestamp in
 * seconds, built either from integer codes or from JSON. toJSON writes the same four keys that
 * createFromJSON reads, so its output can be parsed back into an equal set of values.
 */
package io.cens.android.sdk.ubi.internal.models;

import io.cens.android.sdk.core.models.IJSON;

import org.json.JSONException;
import org.json.JSONObject;

public final class TripCorrection implements IJSON {
    private final String transitMode;
    /**
     * Holds the driver role name, written under the 'operator_mode' key.
     */
    private final String operatorMode;
    private final String exitDoor;
    private final long timestamp;

    /**
     * All four keys are required; a missing key makes getString or getLong throw JSONException.
     */
    public static TripCorrection createFromJSON(JSONObject json) throws JSONException {
        return new TripCorrection(json.getString("transit_mode"), json.getString("operator_mode"),
                json.getString("exit_door"), json.getLong("timestamp"));
    }

    /**
     * Passes exit door 0, which getExitDoorName turns into UNSET or UNKNOWN.
     */
    public TripCorrection(int transitModeValue, int driverRoleValue) {
        this(transitModeValue, driverRoleValue, 0);
    }

    /**
     * Codes are turned into names through TripCodes, with transit mode read from its correction table, so
     * a transit mode of 2 here is PUBLIC_TRANSIT. The timestamp is in whole seconds, so
     * 1500000000999 ms gives 1500000000.
     */
    public TripCorrection(int transitModeValue, int driverRoleValue, int exitDoorValue) {
        this(TripCodes.getTransitModeName(transitModeValue),
                TripCodes.getDriverRoleName(driverRoleValue),
                TripCodes.getExitDoorName(exitDoorValue),
                System.currentTimeMillis() / 1000);
    }

    private TripCorrection(String transitMode, String operatorMode, String exitDoor, long timestamp) {
        this.transitMode = transitMode;
        this.operatorMode = operatorMode;
        this.exitDoor = exitDoor;
        this.timestamp = timestamp;
    }

    public String getTransitMode() {
        return transitMode;
    }

    public String getOperatorMode() {
        return operatorMode;
    }

    public String getExitDoor() {
        return exitDoor;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Timestamp is written as a number of seconds, not milliseconds.
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("transit_mode", transitMode)
                .put("operator_mode", operatorMode)
                .put("exit_door", exitDoor).put("timestamp", timestamp);
    }
}
