package io.cens.android.sdk.ubi.models;

import android.os.Parcel;

import io.cens.android.sdk.core.internal.utils.MathUtils;

/**
 * Distraction specific implementation of {@link ScoreDimension} which translates to a percentage of
 * distracted time.
 */
public class DistractionScoreDimension extends ScoreDimension
        implements IScoreAggregatePercent {

    /**
     * Constructs a {@link DistractionScoreDimension} instance
     *
     * @param type     the type of the {@link DistractionScoreDimension}
     * @param score    the score of the {@link DistractionScoreDimension}
     * @param rawValue the raw percentage value of the {@link DistractionScoreDimension}
     */
    DistractionScoreDimension(String type, double score, double rawValue) {
        // The raw percentage is rounded up, so 0.1 is stored as 1; getPercent then limits the
        // result to 0 to 100.
        super(type, score, rawValue);
    }

    /**
     * Constructs a {@link DistractionScoreDimension} instance by copying another {@link
     * ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to be copied from
     */
    DistractionScoreDimension(ScoreDimension other) {
        // Copying keeps out-of-range raw values; clamping is applied only when the percentage is
        // read.
        super(other);
    }

    /**
     * @return the driver's percentage of distracted driving of the {@link DistractionScoreDimension}
     */
    @Override
    public int getPercent() {
        // Raw values are ceiled, so values above 100 are possible and are clamped to a percentage.
        return MathUtils.clamp(getRawValue(), 0, 100);
    }

    /** Parcelable Functionality **/
    protected DistractionScoreDimension(Parcel in) {
        // Reads type, score and raw value in the order ScoreDimension writes them.
        super(in);
    }

    /**
     * Recreates this type from a parcel so getPercent stays available after transfer.
     */
    public static final Creator<DistractionScoreDimension> CREATOR =
            new Creator<DistractionScoreDimension>() {
                @Override
                public DistractionScoreDimension createFromParcel(Parcel in) {
                    return new DistractionScoreDimension(in);
                }

                @Override
                public DistractionScoreDimension[] newArray(int size) {
                    return new DistractionScoreDimension[size];
                }
            };
}
