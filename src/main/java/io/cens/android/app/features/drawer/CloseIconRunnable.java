/*
 * Swaps the drawer fragment's navigation icon to the close image; DrawerFragment runs it when the
 * 180-degree rotation ends.
 */
package io.cens.android.app.features.drawer;

import io.cens.family.R;

final class CloseIconRunnable implements Runnable {

  private final DrawerFragment fragment;

  private CloseIconRunnable(DrawerFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(DrawerFragment fragment) {
    return new CloseIconRunnable(fragment);
  }

  @Override public void run() {
    this.fragment.navigationIcon.setImageResource(R.drawable.btn_close);
  }
}
