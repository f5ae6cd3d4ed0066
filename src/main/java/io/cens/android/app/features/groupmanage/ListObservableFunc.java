package io.cens.android.app.features.groupmanage;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Function that converts a list of items into an observable of the items in the list.
 *
 */
final class ListObservableFunc implements Func1  {
    /**
     * Stateless, so one shared instance serves all callers. An empty list yields an observable
     * that completes without emitting.
     */
    private static final ListObservableFunc INSTANCE = new ListObservableFunc();

    @Override
    public final Object call(final Object __l) {
        List l = (List) __l;
        return Observable.from(l);
    }

    private ListObservableFunc() { }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
