/*
 * Int codes for predicted exit door positions: 0 means unknown, 1 to 4 name single doors, and 5 to
 * 8 name a side of the vehicle.
 */
package io.cens.android.sdk.ubi.models;

import io.cens.android.sdk.core.annotations.Experimental;

/**
 * Trip exit door predictions.
 */
@Experimental
public final class ExitDoorPredictions {
    public static final int UNKNOWN = 0;
    public static final int FRONT_LEFT = 1;
    public static final int FRONT_RIGHT = 2;
    public static final int BACK_LEFT = 3;
    public static final int BACK_RIGHT = 4;
    public static final int FRONT = 5;
    public static final int BACK = 6;
    public static final int LEFT = 7;
    public static final int RIGHT = 8;
}
