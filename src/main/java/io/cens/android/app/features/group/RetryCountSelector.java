/*
 * Zip combiner used by RetryWithDelayFunc that ignores the error notification and passes on the
 * attempt number from Observable.range.
 */
package io.cens.android.app.features.group;

final class RetryCountSelector implements rx.functions.Func2 {

    private static final RetryCountSelector INSTANCE = new RetryCountSelector();

    private RetryCountSelector() {}

    @Override
    public Object call(Object throwable, Object attempts) {
        Integer integer = (Integer) attempts;
        return integer;
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }
}
