package io.cens.android.sdk.core.internal.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to parse the cloud responses
 */
public final class ParsingUtils {

    /**
     * Parses a json object out of a raw response. If the data attribute is found, the response is
     * parsed from it. Otherwise the raw json object itself is returned.
     *
     * @param rawData The raw json obj received from the cloud.
     * @return a json object with the response data
     * @throws JSONException
     */
    public static final JSONObject parseRawResponse(JSONObject rawData) throws JSONException {
        JSONObject response;
        // Only a nested object named "data" is unwrapped. A missing "data", or one that is not an
        // object, returns rawData itself.
        JSONObject data = rawData.optJSONObject("data");
        if (data != null) {
            response = data;
        } else {
            response = rawData;
        }
        return response;
    }
}
