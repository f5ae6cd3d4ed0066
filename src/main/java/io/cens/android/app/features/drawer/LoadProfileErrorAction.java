/*
 * Logs the message of a failed drawer profile load; the UI is left unchanged.
 */
package io.cens.android.app.features.drawer;

import io.cens.android.app.core.Logger;

import rx.functions.Action1;

final class LoadProfileErrorAction implements Action1 {

  private final static LoadProfileErrorAction INSTANCE = new LoadProfileErrorAction();

  private LoadProfileErrorAction() {
  }

  /**
   * One stateless instance is shared by every subscription.
   */
  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object throwable) {
    // The cast means any non-Throwable argument throws ClassCastException.
    Logger.d("DrawerFragment", "Something went wrong loading user profile",
            ((Throwable) throwable).getLocalizedMessage());
  }
}
