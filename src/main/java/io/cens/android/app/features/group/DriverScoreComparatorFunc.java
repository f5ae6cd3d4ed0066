/*
 * Singleton comparison function over two DriverStatus values, ranked by Tools.getDriverScore.
 */
package io.cens.android.app.features.group;

import com.ftinc.kit.util.Utils;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.utils.Tools;

final class DriverScoreComparatorFunc implements rx.functions.Func2 {

    private static final DriverScoreComparatorFunc INSTANCE = new DriverScoreComparatorFunc();

    private DriverScoreComparatorFunc() {}

    @Override
    public Object call(Object o, Object o2) {
        DriverStatus status = (DriverStatus) o;
        // The second status's score is passed first, swapping the usual argument order, so the
        // result is the reverse of comparing the first status against the second.
        return Utils.compare(Tools.getDriverScore((DriverStatus) o2), Tools.getDriverScore(status));
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }
}
