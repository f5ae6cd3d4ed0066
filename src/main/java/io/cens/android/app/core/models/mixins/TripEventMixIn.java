/*
 * Binds the JSON of a single trip event to the event class's ten-argument constructor through
 * Jackson annotations. The event carries its type, kind, start and end coordinates, timestamps and
 * time-zone offsets, and unknown keys are skipped.
 */
package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MixIn for the {@link TripEvent} class to add annotations for serialization/deserialization with
 * Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TripEventMixIn {

    /**
     * The four coordinate doubles and two timestamp doubles have identical types. Swapping any two
     * annotations would still match the constructor signature and silently exchange the values.
     * Under Jackson defaults, absent coordinates read as 0.0.
     */
    TripEventMixIn(
            @JsonProperty("type") String pType,
            @JsonProperty("kind") String pKind,
            @JsonProperty("start_latitude") double pStartLat,
            @JsonProperty("end_latitude") double pEndLat,
            @JsonProperty("start_longitude") double pStartLong,
            @JsonProperty("end_longitude") double pEndLong,
            @JsonProperty("start_timestamp") double pStartMs,
            @JsonProperty("end_timestamp") double pEndMs,
            @JsonProperty("start_tz_offset") String pStartTzOffset,
            @JsonProperty("end_tz_offset") String pEndTzOffset
    ) { }
}
