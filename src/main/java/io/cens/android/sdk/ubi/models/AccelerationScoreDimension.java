package io.cens.android.sdk.ubi.models;

import android.os.Parcel;

/**
 * Acceleration specific implementation of {@link ScoreDimension} to expose the acceleration count.
 */
public class AccelerationScoreDimension extends ScoreDimension implements IScoreAggregateCount {

    /**
     * Constructs an {@link AccelerationScoreDimension} instance
     *
     * @param type     the type of the {@link AccelerationScoreDimension}
     * @param score    the score the {@link AccelerationScoreDimension}
     * @param rawValue the raw aggregate count value of the {@link AccelerationScoreDimension}
     */
    AccelerationScoreDimension(String type, double score, double rawValue) {
        // The base constructor clamps the score, keeps a negative score as -1 and rounds the raw
        // count up.
        super(type, score, rawValue);
    }

    /**
     * Constructs an {@link AccelerationScoreDimension} instance by copying another {@link
     * ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to be copied from
     */
    AccelerationScoreDimension(ScoreDimension other) {
        // Copies type, score and raw value as already normalised; nothing is clamped or rounded
        // again.
        super(other);
    }

    /**
     * @return the count of the {@link AccelerationScoreDimension}
     */
    @Override
    public int getCount() {
        // The raw value was rounded up to a whole number when stored, so a raw count of 2.3 reads
        // back as 3.
        return getRawValue();
    }

    /** Parcelable Functionality **/
    protected AccelerationScoreDimension(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds this subclass from a parcel, using the field order ScoreDimension writes.
     */
    public static final Creator<AccelerationScoreDimension> CREATOR =
            new Creator<AccelerationScoreDimension>() {
                @Override
                public AccelerationScoreDimension createFromParcel(Parcel in) {
                    return new AccelerationScoreDimension(in);
                }

                @Override
                public AccelerationScoreDimension[] newArray(int size) {
                    return new AccelerationScoreDimension[size];
                }
            };
}
