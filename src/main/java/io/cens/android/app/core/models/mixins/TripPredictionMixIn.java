package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MixIn for the {@link TripPrediction} class to add annotations for serialization/deserialization
 * with Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TripPredictionMixIn {

    /**
     * Only friendly_prediction is read; any other field in a prediction object is dropped.
     */
    TripPredictionMixIn(
            @JsonProperty("friendly_prediction") String pPrediction
    ) { }
}
