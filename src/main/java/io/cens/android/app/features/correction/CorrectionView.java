package io.cens.android.app.features.correction;

import io.cens.android.app.core.hooks.views.IBaseView;
import io.cens.android.app.core.hooks.views.ILoadView;
import io.cens.android.app.core.models.Correction;
import io.cens.android.sdk.ubi.models.Trip;

import java.util.List;

/**
 * Screen contract. Loading and base behaviour come from ILoadView and IBaseView; this adds showing
 * options and receiving the corrected trip.
 */
public interface CorrectionView extends IBaseView, ILoadView {

  /**
   * Display list of correction options
   * @param corrections  Corrections
   */
  void showCorrections(List<Correction> corrections);

  /**
   * On trip corrected callback
   * @param correctedTrip The corrected trip
   */
  void onTripCorrected(Trip correctedTrip);
}
