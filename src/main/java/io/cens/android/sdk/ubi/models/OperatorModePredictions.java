package io.cens.android.sdk.ubi.models;

/**
 * Trip operator mode predictions, of whether the user was a driver or a passenger.
 */
public final class OperatorModePredictions {
    /**
     * Values match OperatorModeCorrections, so change both classes together.
     */
    public static final int UNKNOWN = 0;
    public static final int DRIVER = 1;
    public static final int PASSENGER = 2;
}
