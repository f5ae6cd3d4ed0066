package io.cens.android.sdk.ubi.models;

import android.os.Parcel;

/**
 * Dangerous Maneuver specific implementation of {@link ScoreDimension} which amends the dangerous
 * maneuver count.
 */
public class DangerousManeuverScoreDimension extends ScoreDimension
        implements IScoreAggregateCount {

    /**
     * Constructs a {@link DangerousManeuverScoreDimension} instance
     *
     * @param type     the type of the {@link DangerousManeuverScoreDimension} instance
     * @param score    the score of the {@link DangerousManeuverScoreDimension} instance
     * @param rawValue the raw aggregate count value of the {@link DangerousManeuverScoreDimension}
     *                 instance
     */
    DangerousManeuverScoreDimension(String type, double score, double rawValue) {
        // The raw value is a count here; score clamping and the -1 marker for negative scores
        // happen in the base constructor.
        super(type, score, rawValue);
    }

    /** Constructs a {@link DangerousManeuverScoreDimension} instance by copying another {@link
     * ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to be copied from
     */
    DangerousManeuverScoreDimension(ScoreDimension other) {
        super(other);
    }

    /**
     * @return the count of the {@link DangerousManeuverScoreDimension} instance
     */
    @Override
    public int getCount() {
        // Returns the whole-number raw value; fractional counts were rounded up at construction,
        // so 0.2 becomes 1.
        return getRawValue();
    }

    /** Parcelable Functionality **/
    protected DangerousManeuverScoreDimension(Parcel in) {
        super(in);
    }

    /**
     * The parcel layout is inherited unchanged from ScoreDimension; only the created type differs.
     */
    public static final Creator<DangerousManeuverScoreDimension> CREATOR =
            new Creator<DangerousManeuverScoreDimension>() {
                @Override
                public DangerousManeuverScoreDimension createFromParcel(Parcel in) {
                    return new DangerousManeuverScoreDimension(in);
                }

                @Override
                public DangerousManeuverScoreDimension[] newArray(int size) {
                    return new DangerousManeuverScoreDimension[size];
                }
            };
}
