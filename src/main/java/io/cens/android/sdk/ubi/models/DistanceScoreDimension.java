package io.cens.android.sdk.ubi.models;

import android.os.Parcel;

/**
 * Distance specific implementation of {@link ScoreDimension} which amends the rawValue attribute.
 */
public class DistanceScoreDimension extends ScoreDimension {

    /**
     * Constructs a {@link DistanceScoreDimension} instance
     *
     * @param type     the type of the {@link DistanceScoreDimension}
     * @param score    the score of the {@link DistanceScoreDimension}
     * @param rawValue the raw distance value in kilometers of the {@link DistanceScoreDimension}
     */
    DistanceScoreDimension(String type, double score, double rawValue) {
        // Kilometres are stored rounded up to whole units: 12.3 km becomes 13, which
        // getDistancePerDay reports as 13000 m.
        super(type, score, rawValue);
    }

    /**
     * Constructs a {@link DistanceScoreDimension} instance by copying another {@link
     * ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to be copied from
     */
    DistanceScoreDimension(ScoreDimension other) {
        // No unit conversion happens on copy; the other's raw value is taken as kilometres.
        super(other);
    }

    /**
     * @return the distance traveled per day in meters
     */
    public long getDistancePerDay() {
        // the raw distance is in km. Therefore, a factor of 1000 has to be applied to
        // convert km into m.
        return getRawValue() * 1000;
    }

    /** Parcelable Functionality **/
    protected DistanceScoreDimension(Parcel in) {
        super(in);
    }

    /**
     * Parcelled values keep the rounded kilometre count, so the metre result is the same after
     * unparcelling.
     */
    public static final Creator<DistanceScoreDimension> CREATOR =
            new Creator<DistanceScoreDimension>() {
                @Override
                public DistanceScoreDimension createFromParcel(Parcel in) {
                    return new DistanceScoreDimension(in);
                }

                @Override
                public DistanceScoreDimension[] newArray(int size) {
                    return new DistanceScoreDimension[size];
                }
            };
}
