package io.cens.android.sdk.ubi.models;

import android.os.Parcel;

/**
 * Braking specific implementation of {@link ScoreDimension} which amends the braking count.
 */
public class BrakeScoreDimension extends ScoreDimension implements IScoreAggregateCount {

    /**
     * Constructs a {@link BrakeScoreDimension} instance
     *
     * @param type     the type of the {@link BrakeScoreDimension}
     * @param score    the score of the {@link BrakeScoreDimension}
     * @param rawValue the raw aggregate count value of the {@link BrakeScoreDimension}
     */
    BrakeScoreDimension(String type, double score, double rawValue) {
        super(type, score, rawValue);
    }

    /**
     * Constructs a {@link BrakeScoreDimension} instance by copying another {@link ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to be copied from
     */
    BrakeScoreDimension(ScoreDimension other) {
        // Keeps the other's values unchanged, including a score of -1.
        super(other);
    }

    /**
     * @return the count of the {@link BrakeScoreDimension}
     */
    @Override
    public int getCount() {
        // Counts come from the stored raw value, which the base constructor rounds up: a raw 4.1
        // gives 5.
        return getRawValue();
    }

    /** Parcelable Functionality **/
    protected BrakeScoreDimension(Parcel in) {
        super(in);
    }

    /**
     * Reading goes through the base parcel constructor, so the layout must stay type, score, raw
     * value.
     */
    public static final Creator<BrakeScoreDimension> CREATOR = new Creator<BrakeScoreDimension>() {
        @Override
        public BrakeScoreDimension createFromParcel(Parcel in) {
            return new BrakeScoreDimension(in);
        }

        @Override
        public BrakeScoreDimension[] newArray(int size) {
            return new BrakeScoreDimension[size];
        }
    };
}
