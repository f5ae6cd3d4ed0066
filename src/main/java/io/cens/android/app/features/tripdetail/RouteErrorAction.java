/*
 * Handles a failed route load: it shows the error's localized message in a snackbar on the
 * presenter's view and sends the same message to the tracker as an error event under "Trips".
 */
package io.cens.android.app.features.tripdetail;

import rx.functions.Action1;

final class RouteErrorAction implements Action1 {
  private final TripDetailPresenterImpl presenter;

  @Override
  public void call(Object t1) {
    TripDetailView view = presenter.view;
    Throwable error = (Throwable) t1;
    view.showSnackBar(error.getLocalizedMessage());
    presenter.tracker.sendErrorEvent("Trips", error.getLocalizedMessage());
  }

  RouteErrorAction(TripDetailPresenterImpl presenter) {
    this.presenter = presenter;
  }
}
