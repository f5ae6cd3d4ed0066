package io.cens.android.app.features.correction;

import io.cens.android.app.core.models.Correction;
import io.cens.android.sdk.ubi.models.Trip;

/**
 * Presenter contract for the correction screen. Results come back through CorrectionView.
 */
public interface CorrectionPresenter {
  /**
   * Submit a correction for a trip
   * @param trip The trip to correct
   * @param correction Correction
   */
  void submitCorrection(Trip trip, Correction correction);

  /**
   * Load corrections
   */
  void loadCorrections();

}
