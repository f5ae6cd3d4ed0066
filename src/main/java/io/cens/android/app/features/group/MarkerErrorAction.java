package io.cens.android.app.features.group;

import rx.functions.Action1;

final class MarkerErrorAction implements Action1<Throwable> {

    /**
     * One shared instance is enough because the callback holds no state.
     */
    private static final MarkerErrorAction instance = new MarkerErrorAction();

    private MarkerErrorAction() {}

    public static Action1<Throwable> create() {
        return instance;
    }

    @Override
    public void call(Throwable throwable) {
        GroupActivity.logMarkerError(throwable);
    }

}
