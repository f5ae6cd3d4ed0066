/*
 * Declares the activity lifecycle callbacks and the permission-request result callback a delegate
 * implements.
 */
package io.cens.android.app.core.hooks;

public interface IActivityDelegate {

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

    void onStart();

    void onStop();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
