package io.cens.android.sdk.ubi.models;

/**
 * Interface for objects that offer a percentage for a particular aggregate score.
 */
public interface IScoreAggregatePercent {

    /**
     * Obtains the percentage of the {@link ScoreDimension} which serves as an entire period's
     * aggregate.
     *
     * @return the percentage divided in 100 units
     */
    int getPercent();
}
