/*
 * Zip combiner for retry streams that drops its first argument, the error notification, and
 * returns the attempt number paired with it.
 */
package io.cens.android.app.features.group;

final class RetryAttemptSelector implements rx.functions.Func2 {

    private static final RetryAttemptSelector INSTANCE = new RetryAttemptSelector();

    private RetryAttemptSelector() {}

    @Override
    public Object call(Object throwable, Object attempts) {
        Integer integer = (Integer) attempts;
        return integer;
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }
}
