package io.cens.android.sdk.ubi.models;

/**
 * Interface for Score objects
 */
public interface IScore {

    /**
     * Obtains the score of the given {@link IScore}
     *
     * @return the score of the {@link IScore}
     */
    int getScore();
}
