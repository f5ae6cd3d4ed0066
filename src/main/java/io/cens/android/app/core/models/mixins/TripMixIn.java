/*
 * Binds the JSON of a trip summary to the trip class's sixteen-argument constructor through
 * Jackson annotations. It takes the same keys, in the same order, as ExpandedTripMixIn without
 * sensors, so a key renamed in one should be checked in the other. Nested values such as
 * start_location, events and score are built from their own types, for which this package has
 * matching mix-ins.
 */
package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.ubi.internal.models.TripCorrection;
import io.cens.android.sdk.ubi.internal.models.TripLocation;
import io.cens.android.sdk.ubi.internal.models.TripPrediction;
import io.cens.android.sdk.ubi.models.ScoreDimension;
import io.cens.android.sdk.ubi.models.TripEvent;

import java.util.List;

/**
 * MixIn for the {@link Trip} class to add annotations for serialization/deserialization with
 * Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TripMixIn {

    /**
     * start_time and end_time are both doubles, and the two tz_offset keys are both strings, so
     * each pair depends on its position to reach the right slot. Under Jackson defaults, JSON with
     * no corrections key gives a null pCorrections, and a missing power_saving gives false. A
     * sensors key in expanded trip JSON is skipped because unknown keys are ignored.
     */
    TripMixIn(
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
            @JsonProperty("score") List<ScoreDimension> pScore
    ) { }
}
