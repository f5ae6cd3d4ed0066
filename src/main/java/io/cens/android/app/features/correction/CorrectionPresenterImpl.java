/*
 * Hands the view a fixed list of correction choices and submits a chosen correction for a trip
 * through the UBI SDK. loadCorrections returns at once. submitCorrection shows loading, then runs
 * the SDK call on IO schedulers, tied to the view's lifecycle. Both outcomes hide loading first,
 * then either deliver the updated trip or show an error snackbar and send an analytics event.
 */
package io.cens.android.app.features.correction;

import com.ftinc.kit.util.RxUtils;

import io.cens.android.app.core.models.Correction;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.sdk.ubi.UBI;
import io.cens.android.sdk.ubi.models.Trip;

import java.util.ArrayList;
import java.util.List;

public final class CorrectionPresenterImpl implements CorrectionPresenter {

  // Correction options offered to the user
  private final static List<Correction> corrections = new ArrayList<Correction>(6) {{
    // Six entries fill the list's initial capacity of 6; this order is the order passed to
    // showCorrections.
    add(new Correction(1, 1));
    add(new Correction(1, 2));
    add(new Correction(8));
    add(new Correction(6));
    add(new Correction(2));
    add(new Correction(10));
  }};

  private CorrectionView view;
  private IAnalyticsTracker tracker;

  public CorrectionPresenterImpl(CorrectionView view, IAnalyticsTracker tracker) {
    this.view = view;
    this.tracker = tracker;
  }

  @Override
  public void submitCorrection(Trip trip, Correction correction) {
    view.showLoading();
    // The trip id and the correction's transit and operator modes are sent, with 0 as the final
    // argument.
    UBI.getInstance().correctTrip(trip.getId(),
        correction.getTransitMode(),
        correction.getOperatorMode(), 0)
        .compose(view.bindToLifecycle())
        .compose(RxUtils.applyIOSchedulers())
    .subscribe(
        updatedTrip -> {
          view.hideLoading();
          view.onTripCorrected(updatedTrip);
        },
        err -> {
          view.hideLoading();
          view.showSnackBar(err.getLocalizedMessage());
          // Errors are tracked under the "Trips" category using the same message shown in the
          // snackbar.
          tracker.sendErrorEvent("Trips", err.getLocalizedMessage());
        }
    );
  }

  @Override
  public void loadCorrections() {
    // The shared static list is passed itself, not a copy, so every presenter instance hands out
    // the same list.
    view.showCorrections(corrections);
  }
}
