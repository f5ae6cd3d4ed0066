/*
 * Swaps the drawer fragment's navigation icon back to the menu image; DrawerFragment runs it when
 * the rotation back to 0 ends.
 */
package io.cens.android.app.features.drawer;

import io.cens.family.R;

final class MenuIconRunnable implements Runnable {

  private final DrawerFragment fragment;

  private MenuIconRunnable(DrawerFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(DrawerFragment fragment) {
    return new MenuIconRunnable(fragment);
  }

  @Override public void run() {
    this.fragment.navigationIcon.setImageResource(R.drawable.btn_menu);
  }

}
