package io.cens.android.sdk.ubi.models;

/**
 * Interface for objects that offer a count for a particular aggregate score.
 */
public interface IScoreAggregateCount {

    /**
     * Obtains the count of the {@link ScoreDimension} which serves as an entire period's aggregate.
     *
     * @return the count of the aggregate
     */
    int getCount();
}
