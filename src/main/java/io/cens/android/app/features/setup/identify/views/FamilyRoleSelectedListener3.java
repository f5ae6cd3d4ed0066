/*
 * Does the same forwarding as the other two listener classes: create wraps a FamilyRoleView, and
 * each click calls its onFamilyRoleSelected with the view that was clicked.
 */
package io.cens.android.app.features.setup.identify.views;

import android.view.View;

final class FamilyRoleSelectedListener3
  implements View.OnClickListener
{
  private final FamilyRoleView familyRoleView;

  private FamilyRoleSelectedListener3(FamilyRoleView familyRoleView)
  {
    this.familyRoleView = familyRoleView;
  }

  public static View.OnClickListener create(FamilyRoleView familyRoleView)
  {
    return new FamilyRoleSelectedListener3(familyRoleView);
  }

  @Override
  public final void onClick(View view)
  {
    this.familyRoleView.onFamilyRoleSelected(view);
  }
}
