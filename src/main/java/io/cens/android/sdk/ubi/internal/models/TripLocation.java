package io.cens.android.sdk.ubi.internal.models;

import android.location.Address;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps an {@link Address} built from the city and state fields.
 */
public final class TripLocation {

    /**
     * Internal address object containing the city and state fields.
     */
    public final Address address;

    /**
     * A null object gives an address with neither city nor state set. Missing keys read as empty
     * strings through optString.
     */
    public static TripLocation createFromJSON(JSONObject json) throws JSONException {
        if (json != null) {
            return new TripLocation(json.optString("city"), json.optString("state"));
        } else {
            return new TripLocation("", "");
        }
    }

    private TripLocation(String city, String state) {
        address = new Address(Locale.getDefault());
        // Empty values are skipped, so the address field stays unset rather than holding an empty
        // string.
        if (!TextUtils.isEmpty(city)) {
            address.setLocality(city);
        }
        if (!TextUtils.isEmpty(state)) {
            address.setAdminArea(state);
        }
    }

}
