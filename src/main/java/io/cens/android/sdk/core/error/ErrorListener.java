package io.cens.android.sdk.core.error;

/**
 * Interface definition for a callback to be invoked whenever an error of {@link CensioError} occurs.
 */
public interface ErrorListener {
  /**
   * Called when an {@link CensioError} occurs.
   */
  void onError (CensioError error);
}
