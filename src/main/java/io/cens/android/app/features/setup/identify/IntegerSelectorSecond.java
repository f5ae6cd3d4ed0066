/*
 * Zip combiner for RetryWithDelayFunction: it drops the failure passed first and returns the
 * Integer retry count passed second, which sets the delay.
 */
package io.cens.android.app.features.setup.identify;

final class IntegerSelectorSecond implements rx.functions.Func2<Object, Integer, Integer> {
    private static final IntegerSelectorSecond instance = new IntegerSelectorSecond();

    static rx.functions.Func2<Object, Integer, Integer> instance() {
        return instance;
    }

    private IntegerSelectorSecond() {
    }

    @Override
    public Integer call(Object o, Integer integer) {
        return integer;
    }
}
