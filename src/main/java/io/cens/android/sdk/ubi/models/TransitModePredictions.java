package io.cens.android.sdk.ubi.models;

import io.cens.android.sdk.core.annotations.Experimental;

/**
 * The predicted transit modes.
 *
 */

public final class TransitModePredictions {
    /**
     * Unknown
     */
    public static final int UNKNOWN = 0;
    /**
     * Driving is in a car
     */
    public static final int CAR = 1;
    /**
     * Taking a commuter train
     */
    @Experimental
    public static final int PUBLIC_TRANSIT = 3;
    /**
     * Other
     */
    public static final int OTHER = 2;
    /**
     * Taking Amtrak or Intercity train
     */
    @Experimental
    public static final int TRAIN = 4;
    /**
     * Taking a bus
     */
    @Experimental
    public static final int BUS = 5;
    /**
     * Taking a subway
     */
    @Experimental
    public static final int SUBWAY = 6;
    /**
     * Biking
     */
    @Experimental
    public static final int BIKE = 7;
    /**
     * Riding a motorcycle
     */
    @Experimental
    public static final int MOTORCYCLE = 8;
    /**
     * Walking
     */
    @Experimental
    public static final int FOOT = 9;
    /**
     * Taking airplane
     */
    @Experimental
    public static final int AIRPLANE = 10;
    /**
     * Riding in a Uber/Lyft/ridesharing
     */
    @Experimental
    public static final int RIDESHARE = 11;
    /**
     * Driving, etc. out of town
     */
    @Experimental
    public static final int OUT_OF_TOWN = 12;
    /**
     * At an airport
     */
    @Experimental
    public static final int AIRPORT = 13;
}
