package io.cens.android.sdk.ubi.models;

import android.os.Parcel;

import io.cens.android.sdk.core.internal.utils.MathUtils;

/**
 * Dangerous Time specific implementation of {@link ScoreDimension} which addresses the percentage
 * attribute of this score.
 */
public class DangerousTimeScoreDimension extends ScoreDimension implements IScoreAggregatePercent {

    /**
     * Constructs a {@link DangerousTimeScoreDimension} instance
     *
     * @param type     the type of the {@link DangerousTimeScoreDimension} instance
     * @param score    the score of the {@link DangerousTimeScoreDimension} instance
     * @param rawValue the raw percentage value of the {@link DangerousTimeScoreDimension} instance
     */
    DangerousTimeScoreDimension(String type, double score, double rawValue) {
        // rawValue is a percentage stored rounded up, so 99.2 is kept as 100 and 100.4 as 101
        // before getPercent clamps it.
        super(type, score, rawValue);
    }

    /**
     * Constructs a {@link DangerousTimeScoreDimension} instance by copying another {@link
     * ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to be copied from
     */
    DangerousTimeScoreDimension(ScoreDimension other) {
        // Negative or oversized raw values survive copying and parcelling; only getPercent limits
        // them to 0 to 100.
        super(other);
    }

    /**
     * @return the percentage of the {@link DangerousTimeScoreDimension} instance of the driver's
     * dangerous time
     */
    @Override
    public int getPercent() {
        // Raw values are ceiled, so values above 100 are possible and are clamped to a percentage.
        return MathUtils.clamp(getRawValue(), 0, 100);
    }

    /** Parcelable Functionality **/
    protected DangerousTimeScoreDimension(Parcel in) {
        super(in);
    }

    /**
     * The parcel constructor reads the already rounded int, so values are not rounded a second
     * time.
     */
    public static final Creator<DangerousTimeScoreDimension> CREATOR =
            new Creator<DangerousTimeScoreDimension>() {
                @Override
                public DangerousTimeScoreDimension createFromParcel(Parcel in) {
                    return new DangerousTimeScoreDimension(in);
                }

                @Override
                public DangerousTimeScoreDimension[] newArray(int size) {
                    return new DangerousTimeScoreDimension[size];
                }
            };
}
