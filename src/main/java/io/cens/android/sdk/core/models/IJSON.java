package io.cens.android.sdk.core.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface that indicates that this class can be serialized into a JSON object.
 */
public interface IJSON
{
    /**
     * Return a JSON object representing this class.
     *
     * @return A JSON object
     * @throws JSONException If a {@code JSONException} occurs in the {@code JSONObject} methods.
     */
    JSONObject toJSON() throws JSONException;
}
