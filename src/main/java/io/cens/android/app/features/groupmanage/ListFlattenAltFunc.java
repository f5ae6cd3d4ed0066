/*
 * Stateless shared Func1 that turns an emitted List into an Observable of its elements, so
 * resignOwnership's flatMap can emit members one at a time.
 */
package io.cens.android.app.features.groupmanage;

import java.util.List;

final class ListFlattenAltFunc implements rx.functions.Func1
{
    private static final ListFlattenAltFunc INSTANCE = new ListFlattenAltFunc();

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    private ListFlattenAltFunc()
  {
  }

  @Override
  public Object call(Object object)
  {
    return rx.Observable.from((List)object);
  }
}
