package io.cens.android.sdk.ubi.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.internal.utils.MathUtils;
import io.cens.android.sdk.core.models.IJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class representing a score for a single score dimension.
 */
public class ScoreDimension implements Parcelable, IJSON, IScore {
    private final String mType;
    private final int mScore;
    private final int mRawValue;

    /**
     * Create a class representing a score for a single score dimension
     *
     * @param type     the dimension type
     * @param score    the score [0 - 100]
     * @param rawValue internal dimension score
     */
    ScoreDimension(String type, double score, double rawValue) {
        // Scores keep only the integer part after clamping: 87.9 is stored as 87, 123.7 as 100 and
        // -5 as -1.
        mType = type;
        // any negative score is kept as the marker value -1
        mScore = score < 0 ? -1 : (int) MathUtils.clamp(score, 0.0, 100.0);
        // Rounded up, and saturating at Integer.MAX_VALUE for huge inputs: 2.1 becomes 3 and -0.5
        // becomes 0.
        mRawValue = (int) Math.ceil(rawValue);
    }

    /**
     * Create a class representing a score for a single score dimension, without a rawValue.
     *
     * @param type  the dimension type
     * @param score the score [0 - 100]
     */
    ScoreDimension(String type, int score) {
        // The int score is widened and goes through the same clamping, with the raw value fixed at
        // 0.
        this(type, score, 0);
    }

    /**
     * Create a class representing a score for a single score dimension by copying another
     * {@link ScoreDimension}
     *
     * @param other the {@link ScoreDimension} to be copied from
     */
    ScoreDimension(ScoreDimension other) {
        // Fields are copied as already normalised, so no clamping or rounding is repeated.
        mType = other.getType();
        mScore = other.getScore();
        mRawValue = other.getRawValue();
    }

    /**
     * Convert a JSON array ScoreDimension array into a list of ScoreDimension instances.
     *
     * @param scoreArray the array to convert
     * @return the list of ScoreDimension instances
     * @throws JSONException
     */
    public static List<ScoreDimension> createFromJSON(final JSONArray scoreArray) throws JSONException {
        List<ScoreDimension> scoreList = new ArrayList<>(1);
        // A null array, as from optJSONArray, yields an empty list rather than null.
        if (scoreArray != null) {
            int len = scoreArray.length();
            for (int i = 0; i < len; i++) {
                scoreList.add(createFromJSON(scoreArray.getJSONObject(i)));
            }
        }
        return scoreList;
    }

    /**
     * Convert a pure JSON ScoreDimension object to its JAVA ScoreDimension representation.
     *
     * @param scoreObj the JavaScript Object notation object to convert
     * @return a ScoreDimension instance based on the JSON object
     * @throws JSONException
     */
    public static ScoreDimension createFromJSON(final JSONObject scoreObj) throws JSONException {
        // All three keys are required; getDouble throws JSONException if one is missing or not
        // numeric. The result is always the base type, never a subclass.
        return new ScoreDimension(scoreObj.getString("type"),
                scoreObj.getDouble("score"),
                scoreObj.getDouble("raw_metric"));
    }

    @Override
    public int getScore() {
        return mScore;
    }

    String getType() {
        return mType;
    }

    int getRawValue() {
        return mRawValue;
    }

    /**
     * Converts this object instance into a pure JSONObject;
     *
     * @return A JSONObject  representation of this object
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("type", mType);
        // Ints are written as doubles under the keys createFromJSON reads, so for a non-null type,
        // parsing the output yields an equal object.
        ret.put("score", (double) mScore);
        ret.put("raw_metric", (double) mRawValue);
        return ret;
    }

    @Override
    public String toString() {
        return "ScoreDimension{" +
                "mType='" + mType + '\'' +
                ", mScore=" + mScore +
                ", mRawValue=" + mRawValue +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This uses instanceof rather than a class check, so a subclass equals a base instance
        // with the same type, score and raw value.
        if (!(o instanceof ScoreDimension)) return false;

        ScoreDimension that = (ScoreDimension) o;

        if (mScore != that.mScore) return false;
        if (mRawValue != that.mRawValue) return false;
        return mType != null ? mType.equals(that.mType) : that.mType == null;

    }

    @Override
    public int hashCode() {
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + mScore;
        result = 31 * result + mRawValue;
        return result;
    }

    /** Parcelable Functionality **/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as type, score, raw value; the parcel constructor and every subclass depend on
        // this order.
        dest.writeString(this.mType);
        dest.writeInt(this.mScore);
        dest.writeInt(this.mRawValue);
    }

    protected ScoreDimension(Parcel in) {
        this.mType = in.readString();
        this.mScore = in.readInt();
        this.mRawValue = in.readInt();
    }

    public static final Parcelable.Creator<ScoreDimension> CREATOR = new Parcelable.Creator<ScoreDimension>() {
        @Override
        public ScoreDimension createFromParcel(Parcel source) {
            return new ScoreDimension(source);
        }

        @Override
        public ScoreDimension[] newArray(int size) {
            return new ScoreDimension[size];
        }
    };
}
