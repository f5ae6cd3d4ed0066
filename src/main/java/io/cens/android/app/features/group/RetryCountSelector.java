package io.cens.android.app.features.group;

final class RetryCountSelector implements rx.b.f {

    private static final RetryCountSelector INSTANCE = new RetryCountSelector();

    private RetryCountSelector() {}

    @Override
    public Object call(Object throwable, Object attempts) {
        Integer integer = (Integer) attempts;
        return integer;
    }

    public static rx.b.f getInstance() {
        return INSTANCE;
    }
}
