package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MixIn for the {@link TripLocation} class to add annotations for serialization/deserialization with
 * Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TripLocationMixIn {

    /**
     * Only city and state are read from a location object; any other keys are ignored.
     */
    TripLocationMixIn(
            @JsonProperty("city") String pCity,
            @JsonProperty("state") String pState
    ) { }
}
