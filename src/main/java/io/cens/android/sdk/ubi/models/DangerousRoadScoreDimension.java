package io.cens.android.sdk.ubi.models;

import android.os.Parcel;

/**
 * Road specific implementation of {@link ScoreDimension}.
 */
public class DangerousRoadScoreDimension extends ScoreDimension {

    /**
     * Constructs a {@link DangerousRoadScoreDimension} instance
     *
     * @param type     the type of the {@link DangerousRoadScoreDimension}
     * @param score    the score of the {@link DangerousRoadScoreDimension}
     * @param rawValue the raw road type value associated with the {@link
     *                 DangerousRoadScoreDimension}
     */
    DangerousRoadScoreDimension(String type, double score, double rawValue) {
        // The raw road type value is rounded up to an int in the base class, so fractional inputs
        // do not survive.
        super(type, score, rawValue);
    }

    /** Constructs a {@link DangerousRoadScoreDimension} instance by copying another {@link
     * ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to be copied from
     */
    DangerousRoadScoreDimension(ScoreDimension other) {
        // The copy keeps the other's type string as is.
        super(other);
    }

    /** Parcelable Functionality **/
    protected DangerousRoadScoreDimension(Parcel in) {
        super(in);
    }

    /**
     * There is no accessor beyond the base class; the raw value stays package-private through
     * getRawValue.
     */
    public static final Creator<DangerousRoadScoreDimension> CREATOR =
            new Creator<DangerousRoadScoreDimension>() {
                @Override
                public DangerousRoadScoreDimension createFromParcel(Parcel in) {
                    return new DangerousRoadScoreDimension(in);
                }

                @Override
                public DangerousRoadScoreDimension[] newArray(int size) {
                    return new DangerousRoadScoreDimension[size];
                }
            };
}
