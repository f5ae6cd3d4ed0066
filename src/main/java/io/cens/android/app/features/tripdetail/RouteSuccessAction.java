/*
 * Hands the route list produced by RouteMapper to the view's showRoute, together with the
 * routeSegments that RouteMapper filled in the same step.
 */
package io.cens.android.app.features.tripdetail;

import java.util.List;

import rx.functions.Action1;

final class RouteSuccessAction implements Action1 {
  private final TripDetailPresenterImpl presenter;

  @Override
  public void call(Object t1) {
    presenter.view.showRoute((List) t1, presenter.routeSegments);
  }

  RouteSuccessAction(TripDetailPresenterImpl presenter) {
    this.presenter = presenter;
  }
}
