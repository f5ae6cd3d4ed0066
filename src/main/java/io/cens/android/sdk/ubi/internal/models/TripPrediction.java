/*
 * Holds the 'friendly_prediction' string of a JSON object; createFromJSON throws JSONException
 * when that key is missing.
 */
package io.cens.android.sdk.ubi.internal.models;

import org.json.JSONException;
import org.json.JSONObject;

public final class TripPrediction {
    public final String value;

    public static TripPrediction createFromJSON(JSONObject json) throws JSONException {
        return new TripPrediction(json.getString("friendly_prediction"));
    }

    private TripPrediction(String value) {
        this.value = value;
    }
}
