/*
 * Turns a flat collection of score entries into one overall score plus a list of category scores,
 * each wrapped in a subclass chosen by its type name. Both factory methods and the Parcel
 * constructor route entries through initialize, so the same sorting applies whether data comes
 * from JSON, a list or a Parcel. toJSONArray flattens the result back, with the overall entry
 * first and then the categories in order.
 */
package io.cens.android.sdk.ubi.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import io.cens.android.sdk.ubi.internal.models.TextMatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("SpellCheckingInspection")
public final class ScoreDimensions implements Parcelable {

    /**
     * Set from initialize, which supplies a placeholder when no OVERALL entry exists; the Parcel
     * constructor instead takes whatever overall value was written.
     */
    private final OverallScoreDimension mOverallScore;
    /**
     * Holds only entries whose type initialize recognizes, in input order; the getter hands out
     * this same list.
     */
    private final List<ScoreDimension>  mCategoryScores;

    /**
     * Create a {@link ScoreDimensions} from a {@link JSONArray}.
     *
     * @param jsonArray a {@link JSONArray} of objects that represents {@link ScoreDimensions}.
     * @return a {@link ScoreDimensions} object.
     * @throws JSONException if {@code jsonArray} cannot be parsed.
     */
    public static ScoreDimensions createFromJSON(JSONArray jsonArray) throws JSONException {

        // Parsing of each element is left to ScoreDimension.createFromJSON; a JSONException from
        // it propagates unchanged, and unknown types are dropped later by initialize.
        return new ScoreDimensions(ScoreDimension.createFromJSON(jsonArray));
    }

    /**
     * Create a {@link ScoreDimensions} object.
     *
     * @param categoryScores a list of {@link ScoreDimension} objects.
     * @return a {@link ScoreDimensions} object.
     */
    public static ScoreDimensions create(List<ScoreDimension> categoryScores) {

        // A null list is accepted and yields no categories and the placeholder overall score.
        return new ScoreDimensions(categoryScores);
    }

    private ScoreDimensions(List<ScoreDimension> categoryScores) {
        final Pair<OverallScoreDimension, List<ScoreDimension>> pair = initialize(categoryScores);
        mOverallScore =  pair.first;
        mCategoryScores = pair.second;
    }

    /**
     * Get the overall score.
     *
     * @return the overall score.
     */
    public final OverallScoreDimension getOverallScore() {
        return mOverallScore;
    }

    /**
     * Get the individual category scores.
     *
     * @return a list of scores.
     */
    public final List<ScoreDimension> getCategoryScores() {
        return mCategoryScores;
    }

    @Override
    public String toString() {
        return "ScoreDimensions{" +
                "mOverallScore=" + mOverallScore +
                ", mCategoryScores=" + mCategoryScores +
                '}';
    }

    /**
     * The overall score goes in first so it sits at index 0, followed by each category's own JSON.
     */
    public JSONArray toJSONArray() throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(mOverallScore.toJSON());
        for (ScoreDimension categoryScore : mCategoryScores) {
            jsonArray.put(categoryScore.toJSON());
        }
        return jsonArray;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ScoreDimensions)) return false;

        final ScoreDimensions that = (ScoreDimensions) o;

        // Category lists compare element by element in order, so the same scores in a different
        // order are not equal.
        if (mOverallScore != null ? !mOverallScore.equals(that.mOverallScore)
                : that.mOverallScore != null) return false;
        return mCategoryScores != null ? mCategoryScores.equals(that.mCategoryScores)
                : that.mCategoryScores == null;

    }

    @Override
    public int hashCode() {
        int result = mOverallScore != null ? mOverallScore.hashCode() : 0;
        result = 31 * result + (mCategoryScores != null ? mCategoryScores.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order must match the Parcel constructor: overall score as a Parcelable, then the
        // category list.
        dest.writeParcelable(this.mOverallScore, flags);
        dest.writeTypedList(this.mCategoryScores);
    }

    protected ScoreDimensions(final Parcel in) {
        // The overall score is taken as written; the list below comes back as base ScoreDimension
        // items, so initialize rewraps each by type and its own overall result is discarded.
        this.mOverallScore = in.readParcelable(OverallScoreDimension.class.getClassLoader());
        // Reads list items with ScoreDimension.CREATOR, then passes them through initialize.
        this.mCategoryScores = initialize(in.createTypedArrayList(ScoreDimension.CREATOR)).second;
    }

    /**
     * Android uses this to rebuild instances from a Parcel, via the protected constructor.
     */
    public static final Creator<ScoreDimensions> CREATOR = new Creator<ScoreDimensions>() {
        @Override
        public ScoreDimensions createFromParcel(final Parcel source) {
            return new ScoreDimensions(source);
        }

        @Override
        public ScoreDimensions[] newArray(final int size) {
            return new ScoreDimensions[size];
        }
    };

    /**
     * Walks the entries once, comparing each type through TextMatcher.equalsIgnoreCase; several
     * type names share one subclass, e.g. MILEAGE and WTW_DISTANCE both give
     * DistanceScoreDimension, and any other type is skipped. With input types OVERALL, BRAKE and
     * FOO, the result is an overall score built from the first entry and a list holding one
     * BrakeScoreDimension. If several entries are OVERALL, the last one wins.
     */
    private static Pair<OverallScoreDimension, List<ScoreDimension>> initialize(List<ScoreDimension> categoryScores) {
        // Kept as the overall score when no entry has type OVERALL.
        OverallScoreDimension overallScore = new OverallScoreDimension(-1);
        final List<ScoreDimension> scoreDimensionsList = new ArrayList<ScoreDimension>();
        // A null input leaves both defaults, giving an empty category list.
        if (categoryScores != null) {
            for (ScoreDimension scoreDimension : categoryScores) {

                if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "ACCELERATION")) {
                    scoreDimensionsList.add(new AccelerationScoreDimension(scoreDimension));
                } else if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "BRAKE")) {
                    scoreDimensionsList.add(new BrakeScoreDimension(scoreDimension));
                } else if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "DANGEROUSMANEUVER") || TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "WTW_SMOOTHNESS")) {
                    scoreDimensionsList.add(new DangerousManeuverScoreDimension(scoreDimension));
                } else if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "HRDT") || TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "WTW_TIME_OF_DAY")) {
                    scoreDimensionsList.add(new DangerousTimeScoreDimension(scoreDimension));
                } else if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "MILEAGE") || TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "WTW_DISTANCE")) {
                    scoreDimensionsList.add(new DistanceScoreDimension(scoreDimension));
                } else if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "SPEEDING")) {
                    scoreDimensionsList.add(new SpeedScoreDimension(scoreDimension));
                } else if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "DISTRACTION")) {
                    scoreDimensionsList.add(new DistractionScoreDimension(scoreDimension));
                } else if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "WTW_ROADS")) {
                    scoreDimensionsList.add(new DangerousRoadScoreDimension(scoreDimension));
                } else if (TextMatcher.equalsIgnoreCase(scoreDimension.getType(), "OVERALL")) {
                    overallScore = new OverallScoreDimension(scoreDimension);
                }
            }
        }
        return new Pair<>(overallScore, scoreDimensionsList);
    }
}
