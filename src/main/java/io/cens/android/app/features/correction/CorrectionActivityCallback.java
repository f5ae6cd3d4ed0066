/*
 * Lets a component inject dependencies into a CorrectionActivity instance.
 */
package io.cens.android.app.features.correction;

public interface CorrectionActivityCallback {
  void inject(CorrectionActivity activity);
}
