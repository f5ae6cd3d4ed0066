package io.cens.android.sdk.ubi.models;

/**
 * User feedback to correct a transit mode
 * 
 */
public final class TransitModeCorrections {
    /**
     * Unknown
     */
    public static final int UNKNOWN= 0;
    /**
     * Driving is in a car
     */
    public static final int CAR= 1;
    /**
     * Taking a commuter train
     */
    public static final int PUBLIC_TRANSIT= 2;
    /**
     * Taking Amtrak or Intercity train
     */
    public static final int TRAIN= 3;
    /**
     * Taking a bus
     */
    public static final int BUS= 4;
    /**
     * Taking a subway
     */
    public static final int SUBWAY= 5;
    /**
     * Biking
     */
    public static final int BIKE= 6;
    /**
     * Riding a motorcycle
     */
    public static final int MOTORCYCLE= 7;
    /**
     * Walking
     */
    public static final int FOOT= 8;
    /**
     * Taking airplane
     */
    public static final int AIRPLANE= 9;
    /**
     * Classified as other
     */
    public static final int OTHER= 10;
    /**
     * Riding in a Uber/Lyft/ridesharing
     */
    public static final int RIDESHARE= 11;
    /**
     * Driving, etc. out of town
     */
    public static final int OUT_OF_TOWN= 12;
    /**
     * At an airport
     */
    public static final int AIRPORT= 13;
}
