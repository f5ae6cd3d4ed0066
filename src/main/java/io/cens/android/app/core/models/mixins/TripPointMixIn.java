package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MixIn for the {@link TripPoint} class to add annotations for serialization/deserialization with
 * Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TripPointMixIn {

    /**
     * Each point carries its own tz_offset string; with Jackson defaults, missing coordinates
     * arrive as 0.0 rather than failing.
     */
    TripPointMixIn(
            @JsonProperty("latitude") double pLatitude,
            @JsonProperty("longitude") double pLongitude,
            @JsonProperty("time_unix_epoch") double pEpochTime,
            @JsonProperty("tz_offset") String pTZOffset
    ) { }
}
