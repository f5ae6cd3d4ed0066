package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GeocodedDriverStatus;
import io.cens.android.app.core.utils.Tools;

/******************************************************************************
 * Sorts the driver status by score, descending
 */
final class DriverRankComparator implements rx.functions.Func2 {
    /**
     * Activation method
     *
     * @param grs1   first driver status
     * @param grs2   second driver status
     * @return  a comparison integer
     */
    @Override
    public final Object call(Object grs1, Object grs2) {
        // Gives the same ordering as DriverScoreComparator: the second argument's score is passed
        // first.
        return com.ftinc.kit.util.Utils.compare(Tools.getDriverScore(((GeocodedDriverStatus) grs2).getDriverStatus()), Tools.getDriverScore(((GeocodedDriverStatus)
                grs1).getDriverStatus()));
    }

    /**
     * Holds no state and is reached only through getInstance.
     */
    private DriverRankComparator() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    private static final DriverRankComparator INSTANCE = new DriverRankComparator();
}
