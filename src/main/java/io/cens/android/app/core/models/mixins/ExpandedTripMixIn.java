/*
 * Maps the JSON of a detailed trip onto its seventeen-argument constructor through Jackson
 * annotations. The first sixteen keys match TripMixIn in the same order, and one more key,
 * sensors, is bound last. Nested values such as start_location, the three prediction fields,
 * corrections, events and sensors are built through their own types' constructors, and this
 * package holds matching mix-ins for those types. Unknown keys are ignored.
 */
package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.ubi.internal.models.Sensors;
import io.cens.android.sdk.ubi.internal.models.TripCorrection;
import io.cens.android.sdk.ubi.internal.models.TripLocation;
import io.cens.android.sdk.ubi.internal.models.TripPrediction;
import io.cens.android.sdk.ubi.models.ScoreDimension;
import io.cens.android.sdk.ubi.models.TripEvent;

import java.util.List;

/**
 * MixIn for the {@link ExpandedTrip} class to add annotations for serialization/deserialization with
 * Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ExpandedTripMixIn {

    /**
     * A JSON key can feed a differently named parameter, as backend_version_hash does for
     * pVersionBackend, so renaming a key changes only the annotation. transit_mode, operator_mode
     * and exit_door share the TripPrediction type. If two of them were swapped here, the signature
     * would still match and the values would silently land in the wrong slots.
     */
    ExpandedTripMixIn(
            @JsonProperty("id") String pId,
            @JsonProperty("backend_version_hash") String pVersionBackend,
            @JsonProperty("start_location") TripLocation pStartLocation,
            @JsonProperty("end_location") TripLocation pEndLocation,
            @JsonProperty("start_time") double pStartTime,
            @JsonProperty("end_time") double pEndTime,
            @JsonProperty("start_tz_offset") String pStartTZOffset,
            @JsonProperty("end_tz_offset") String pEndTZOffset,
            @JsonProperty("distance") double pDistance,
            @JsonProperty("power_saving") boolean pPowerSaving,
            @JsonProperty("transit_mode") TripPrediction pModeTransit,
            @JsonProperty("operator_mode") TripPrediction pModeOperator,
            @JsonProperty("exit_door") TripPrediction pExitDoor,
            @JsonProperty("corrections") TripCorrection pCorrections,
            @JsonProperty("events") List<TripEvent> pEvents,
            @JsonProperty("score") List<ScoreDimension> pScore,
            @JsonProperty("sensors") Sensors pSensors
    ) { }
}
