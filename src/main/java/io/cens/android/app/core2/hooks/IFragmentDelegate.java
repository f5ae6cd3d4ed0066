package io.cens.android.app.core2.hooks;

/**
 * A fragment delegate is the mechanism by which FragmentBase does some of its processing.
 * Delegates get called during onActivityCreated, setUserVisibleHint, onStart,
 * onResume, onPause, onStop, and onDestroy.
 *
 */
public interface IFragmentDelegate {

  void onActivityCreated();
  void setUserVisibleHint(boolean isVisibleToUser);
  void onStart();
  /**
   * userVisible is the fragment's visibility hint when it resumes.
   */
  void onResume(boolean userVisible);
  void onPause();
  void onStop();
  void onDestroy();

}
