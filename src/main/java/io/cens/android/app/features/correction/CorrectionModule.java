/*
 * Holds the CorrectionView that CorrectionViewFactory hands out for injection.
 */
package io.cens.android.app.features.correction;

public final class CorrectionModule {
  CorrectionView view;
  public CorrectionModule(CorrectionView view) {
    super();
    this.view = view;
  }
}
