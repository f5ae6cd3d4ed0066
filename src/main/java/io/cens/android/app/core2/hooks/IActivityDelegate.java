package io.cens.android.app.core2.hooks;

/**
 * An activity delegate is the mechanism by which ActivityBase does some of its processing.
 * Delegates get called during onCreate, onStart, onResume, onPause, onStop, onDestroy,
 * and onRequestPermissionsResult.
 *
 */
public interface IActivityDelegate {

  void onCreate();
  void onStart();
  void onResume();
  void onPause();
  void onStop();
  void onDestroy();

  /**
   * Results are passed through unchanged. Empty arrays mean the request was cancelled.
   */
  void onRequestPermissionsResult(int requestCode, String[] permissions,
                                  int[] grantResults);

}
