/*
 * Speeding category score that adds a percentage on top of ScoreDimension: getPercent returns the
 * raw value passed through MathUtils.clamp with bounds 0 and 100. The constructors only forward to
 * ScoreDimension, and CREATOR rebuilds instances from a Parcel.
 */
package io.cens.android.sdk.ubi.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.internal.utils.MathUtils;

public class SpeedScoreDimension extends ScoreDimension implements IScoreAggregatePercent {

    SpeedScoreDimension(final String type, final double score,
                        final double grade) {
        super(type, score, grade);
    }

    /**
     * Wraps an existing base entry; ScoreDimensions.initialize uses this for entries of type
     * SPEEDING.
     */
    SpeedScoreDimension(final ScoreDimension scoreDimension) {
        super(scoreDimension);
    }

    @Override
    public int getPercent() {
        return MathUtils.clamp(getRawValue(), 0, 100);
    }

    protected SpeedScoreDimension(final Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SpeedScoreDimension> CREATOR = new Parcelable.Creator<SpeedScoreDimension>() {
        @Override
        public SpeedScoreDimension createFromParcel(final Parcel source) {
            return new SpeedScoreDimension(source);
        }

        @Override
        public SpeedScoreDimension[] newArray(final int size) {
            return new SpeedScoreDimension[size];
        }
    };
}
