package io.cens.android.app.features.group;

import rx.functions.Action1;

/** The marker's error callback, as GroupActivity asks for it: ErrorCallback's one instance. */
final class MarkerErrorAction {

    private MarkerErrorAction() {}

    public static Action1<Throwable> create() {
        return ErrorCallback.getInstance();
    }

}
