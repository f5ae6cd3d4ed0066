/*
 * Supplies Jackson annotations for a location type's nine-argument constructor, so that a JSON
 * object with snake_case keys such as battery_level and time_unix_epoch can be bound to it. Any
 * keys it does not recognise are skipped.
 */
package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MixIn for the {@link CensioLocation} class to add annotations for serialization/deserialization
 * with Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CensioLocationMixIn {

    /**
     * Only the parameter list matters here: its types and order must match the target constructor
     * exactly for Jackson to attach the names, and the empty body is never run. Under Jackson
     * defaults, a missing numeric key yields 0.0.
     */
    CensioLocationMixIn(
            @JsonProperty("latitude") double pLatitude,
            @JsonProperty("longitude") double pLongitude,
            @JsonProperty("altitude") double pAltitude,
            @JsonProperty("accuracy") double pAccuracy,
            @JsonProperty("speed") double pSpeed,
            @JsonProperty("course") double pCourse,
            @JsonProperty("battery_level") double pBatteryLevel,
            @JsonProperty("time_zone") String pTimeZone,
            @JsonProperty("time_unix_epoch") double pTimeUnixEpoch
    ) { }
}
