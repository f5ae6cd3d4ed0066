package io.cens.android.app.features.group;

import java.util.List;

import rx.b.e;
import rx.d_2;

/**
 * Stateless. It casts the incoming value to a list and passes the whole list to d_2.a.
 */
final class ListToObservableFunc implements e {

    private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

    private ListToObservableFunc() {
    }

    @Override
    public Object call(Object object) {
        // Input that is not a list fails this cast.
        final List<Object> statuses = (List<Object>) object;
        return d_2.a(statuses);
    }

    public static e getInstance() {
        return INSTANCE;
    }
}
