package io.cens.android.app.core.models.mixins;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * MixIn for the {@link ScoreDimension} class to add annotations for serialization/deserialization
 * with Jackson.
 */
@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ScoreDimensionMixIn {

    /**
     * Binds these keys to the ScoreDimension constructor; with Jackson defaults a missing score or
     * raw_metric arrives as 0.0.
     */
    ScoreDimensionMixIn(
            @JsonProperty("type") String pType,
            @JsonProperty("score") double pScore,
            @JsonProperty("raw_metric") double pRawMetric
    ) { }
}
