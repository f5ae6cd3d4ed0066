/*
 * Parses the required 'gps' array of a JSON object into a list of TripPoint; getJSONArray throws
 * JSONException when the key is missing, and the private constructor leaves createFromJSON as the
 * only way to build one.
 */
package io.cens.android.sdk.ubi.internal.models;

import io.cens.android.sdk.ubi.models.TripPoint;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO for the sensors object. Contains list of TripPoint data.
 */
public final class Sensors {
    public final List<TripPoint> gps;

    public static Sensors createFromJSON(JSONObject json) throws JSONException {
        return new Sensors(TripPoint.createFromJSON(json.getJSONArray("gps")));
    }

    private Sensors(List<TripPoint> gps) {
        this.gps = gps;
    }
}
