package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.ubi.models.TripPoint;

import java.util.List;

/**
 * MixIn for the {@link io.cens.android.sdk.ubi.internal.models.Sensors} class to add annotations
 * for serialization/deserialization with Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SensorsMixIn {

    /**
     * Only the "gps" array is read; each element becomes a TripPoint and any other key is dropped.
     */
    SensorsMixIn(
            @JsonProperty("gps") List<TripPoint> pLocations
    ) { }
}
