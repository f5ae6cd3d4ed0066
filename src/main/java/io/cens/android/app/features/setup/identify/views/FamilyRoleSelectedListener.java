/*
 * A View.OnClickListener that forwards each click, with the clicked view, to onFamilyRoleSelected
 * on the FamilyRoleView given to create. The constructor is private, so create is the only way to
 * build one.
 */
package io.cens.android.app.features.setup.identify.views;

import android.view.View;

final class FamilyRoleSelectedListener
  implements View.OnClickListener
{
  private final FamilyRoleView familyRoleView;

  private FamilyRoleSelectedListener(FamilyRoleView familyRoleView)
  {
    this.familyRoleView = familyRoleView;
  }

  public static View.OnClickListener create(FamilyRoleView familyRoleView)
  {
    return new FamilyRoleSelectedListener(familyRoleView);
  }

  @Override
  public final void onClick(View view)
  {
    this.familyRoleView.onFamilyRoleSelected(view);
  }
}
