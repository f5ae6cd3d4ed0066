package io.cens.android.app.features.groupmanage;

import java.util.List;

/******************************************************************************
 * Map a list of objects to an individual item, one after the other
 */
final class ListToObservableMapper implements rx.functions.Func1 {
    /**
     * Activation method. Convert a list into an observable to allow them to be
     * processed individually.
     *
     * @param lst    the list of objects
     */
    @Override
    public final Object call(Object obj) {
        // Emits the list's items in order, one at a time. An empty list completes without emitting
        // anything.
        return rx.Observable.from((List) obj);
    }

    private ListToObservableMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    /**
     * Holds no state, so one instance is shared.
     */
    private static final ListToObservableMapper INSTANCE = new ListToObservableMapper();
}
