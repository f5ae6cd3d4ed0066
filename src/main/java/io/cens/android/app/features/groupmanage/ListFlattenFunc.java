/*
 * Stateless shared Func1 that turns a List into an Observable of its elements; loadGroupMembers
 * uses it to split the member list before geocoding.
 */
package io.cens.android.app.features.groupmanage;

import java.util.List;

final class ListFlattenFunc implements rx.functions.Func1
{
    private static final ListFlattenFunc INSTANCE = new ListFlattenFunc();

    public static rx.functions.Func1 getInstance()
  {
    return INSTANCE;
  }

  private ListFlattenFunc()
  {
  }

  @Override
  public Object call(Object object)
  {
    return rx.Observable.from((List)object);
  }
}
