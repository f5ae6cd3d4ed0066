/*
 * Int codes for driver or passenger, using the same values as OperatorModePredictions.
 */
package io.cens.android.sdk.ubi.models;

public final class OperatorModeCorrections {
    public static final int UNKNOWN = 0;
    public static final int DRIVER = 1;
    public static final int PASSENGER = 2;
}
