/*
 * Carries the screen's view so ViewProvider can supply it for injection.
 */
package io.cens.android.app.features.addmember;

public final class AddMemberModule {

  AddMemberView view;

  public AddMemberModule(AddMemberView view) {
    this.view = view;
  }
}
