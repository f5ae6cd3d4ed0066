package io.cens.android.app.features.groupmanage;

import java.util.List;

/**
 * Stateless, so one shared instance serves every chain. The input must be a List, or the cast
 * fails.
 */
final class ListFlattenFunc implements rx.b.e
{
    private static final ListFlattenFunc INSTANCE = new ListFlattenFunc();

    public static rx.b.e getInstance()
  {
    return INSTANCE;
  }

  private ListFlattenFunc()
  {
  }

  @Override
  public Object call(Object object)
  {
    return rx.d_2.a((List)object);
  }
}
