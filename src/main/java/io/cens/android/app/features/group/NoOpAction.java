/*
 * Singleton callback that accepts any value and does nothing, for subscriptions that need an
 * action but no reaction.
 */
package io.cens.android.app.features.group;

final class NoOpAction implements rx.functions.Action1<Object> {

    private static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {}

    public static rx.functions.Action1<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // Do nothing
    }
}
