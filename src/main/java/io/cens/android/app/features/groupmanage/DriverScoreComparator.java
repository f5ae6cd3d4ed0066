package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GeocodedDriverStatus;
import io.cens.android.app.core.utils.Tools;

/******************************************************************************
 * Sorts the driver status by score, descending
 */
final class DriverScoreComparator implements rx.functions.Func2 {
    /**
     * Activation method
     *
     * @param ds1   first driver status
     * @param ds2   second driver status
     * @return  a comparison integer
     */
    @Override
    public final Object call(final Object ds1, final Object ds2) {
        // Scores are read from the wrapped DriverStatus, and the second argument's score is passed
        // first.
        return com.ftinc.kit.util.Utils.compare(Tools.getDriverScore(((GeocodedDriverStatus) ds2).getDriverStatus()), Tools.getDriverScore(((GeocodedDriverStatus)
                ds1).getDriverStatus()));
    }

    /**
     * Holds no state, so one shared instance serves every sort.
     */
    private DriverScoreComparator() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    /**
     * Created once, when the class loads.
     */
    private static final DriverScoreComparator INSTANCE = new DriverScoreComparator();
}
