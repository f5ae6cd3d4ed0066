/*
 * Zip combiner for RetryWithDelayOnce: it drops its first argument, the failure, and returns the
 * Integer count that sets the retry delay.
 */
package io.cens.android.app.features.setup.identify;

final class IntegerSelectorFirst implements rx.functions.Func2<Object, Integer, Integer> {
    private static final IntegerSelectorFirst instance = new IntegerSelectorFirst();

    static rx.functions.Func2<Object, Integer, Integer> instance() {
        return instance;
    }

    private IntegerSelectorFirst() {
    }

    @Override
    public Integer call(Object o, Integer integer) {
        return integer;
    }
}
