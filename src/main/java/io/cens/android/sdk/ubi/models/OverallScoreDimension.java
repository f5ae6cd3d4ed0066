package io.cens.android.sdk.ubi.models;

import android.os.Parcel;

/**
 * Overall Score specific implementation of {@link ScoreDimension}.
 */
public class OverallScoreDimension extends ScoreDimension {

    /**
     * Constructs a {@link OverallScoreDimension} instance
     *
     * @param type     the type of the {@link OverallScoreDimension} instance
     * @param score    the score of the {@link OverallScoreDimension} instance
     * @param rawValue the raw value of the {@link OverallScoreDimension} instance
     */
    OverallScoreDimension(String type, double score, double rawValue) {
        // Has no typed accessor; the score is read through getScore like any other dimension.
        super(type, score, rawValue);
    }

    /**
     * Constructs a {@link OverallScoreDimension} instance by copying another {@link ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to copy from
     */
    OverallScoreDimension(ScoreDimension other) {
        super(other);
    }

    /**
     * Constructs a {@link OverallScoreDimension} instance with only a score, using the type
     * "OVERALL" and no rawValue.
     *
     * @param score the score of the {@link OverallScoreDimension} instance
     */
    OverallScoreDimension(int score) {
        // Goes through the double constructor with raw value 0, so a negative score is still
        // stored as -1 and 150 as 100.
        super("OVERALL", score);
    }

    /** Parcelable Functionality **/
    protected OverallScoreDimension(Parcel in) {
        super(in);
    }

    /**
     * The parcel layout is the base one, so an instance from the score-only constructor
     * round-trips with raw value 0.
     */
    public static final Creator<OverallScoreDimension> CREATOR =
            new Creator<OverallScoreDimension>() {
                @Override
                public OverallScoreDimension createFromParcel(Parcel in) {
                    return new OverallScoreDimension(in);
                }

                @Override
                public OverallScoreDimension[] newArray(int size) {
                    return new OverallScoreDimension[size];
                }
            };
}
