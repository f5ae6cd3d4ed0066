package io.cens.android.app.features.group;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;

/**
 * Stateless. It casts the incoming value to a list and passes the whole list to Observable.from.
 */
final class ListToObservableFunc implements Func1 {

    private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

    private ListToObservableFunc() {
    }

    @Override
    public Object call(Object object) {
        // Input that is not a list fails this cast.
        final List<Object> statuses = (List<Object>) object;
        return Observable.from(statuses);
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }
}
