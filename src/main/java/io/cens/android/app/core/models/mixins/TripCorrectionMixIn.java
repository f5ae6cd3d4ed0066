package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MixIn for the {@link TripCorrection} class to add annotations for serialization/deserialization
 * with Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TripCorrectionMixIn {

    /**
     * Here the three modes are plain strings, unlike the nested prediction objects on a trip, and
     * timestamp is a long, not a double.
     */
    TripCorrectionMixIn(
            @JsonProperty("transit_mode") String pModeTransit,
            @JsonProperty("operator_mode") String pModeOperator,
            @JsonProperty("exit_door") String pExitDoor,
            @JsonProperty("timestamp") long pTimestamp
    ) { }
}
