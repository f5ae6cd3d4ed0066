package io.cens.android.app.features.groupmanage;

import java.util.List;

/**
 * Same body as ListFlattenFunc. It is a separate stateless singleton used by the promote chain.
 */
final class ListFlattenAltFunc implements rx.b.e
{
    private static final ListFlattenAltFunc INSTANCE = new ListFlattenAltFunc();

    public static rx.b.e getInstance() {
        return INSTANCE;
    }

    private ListFlattenAltFunc()
  {
  }

  @Override
  public Object call(Object object)
  {
    return rx.d_2.a((List)object);
  }
}
