/*
 * Shows and hides indefinite snackbars that reflect the recording kit's location and Wi-Fi
 * settings while the activity is started, and records a location status with the analytics
 * tracker. The constructor decides once whether a session exists. Only then does onStart register
 * the listener and replay the current settings through it, so the UI matches state at once, and
 * onStop dismisses the snacks and unregisters. Each snackbar field holds the snack currently shown
 * for its setting, or null when none is shown.
 */
package io.cens.android.app.core2.hooks;

import android.app.Activity;
import android.support.design.widget.Snackbar;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.utils.ActivityUtils;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.recording.IRecordingKit;
import io.cens.android.sdk.recording.Recording;
import io.cens.android.sdk.recording.RecordingSettingListener;
import io.cens.family.R;

import java.util.Map;

public class RecordingSettingActivityDelegate extends ActivityDelegateBase {
    /**
     * Receives type 1 (location) and type 2 (Wi-Fi); any other type is ignored. When a setting is
     * enabled, its snack is dismissed. When it is disabled, a snack is shown only if notifications
     * are on and none is already shown, so repeated disabled events never stack snacks.
     */
    private final RecordingSettingListener mSettingListener = new RecordingSettingListener() {
        @Override
        public void onChanged(int type, boolean enabled) {
            switch (type) {
                // Location setting
                case 1:
                    if (enabled) {
                        mTracker.setUserData("locationStatus", "AuthorizedAlways");
                        // Dismiss pending snack.
                        if (mLocationSettingSnackbar != null) {
                            mLocationSettingSnackbar.dismiss();
                            // Clearing the field lets a later disabled event build and show a
                            // fresh snack.
                            mLocationSettingSnackbar = null;
                        }
                    } else {
                        mTracker.setUserData("locationStatus", "RestrictedGpsOnly");
                        // Show snack with the option to launch setting.
                        if (mShowNotifications && mLocationSettingSnackbar == null) {
                            mLocationSettingSnackbar = getLocationSettingSnack();
                            mLocationSettingSnackbar.show();
                        }
                    }
                    break;
                // Wifi setting
                case 2:
                    // Enabling Wi-Fi leaves the tracked locationStatus unchanged.
                    if (enabled) {
                        // Dismiss any pending "prompting setting" snacks.
                        if (mWifiSettingSnackbar != null) {
                            mWifiSettingSnackbar.dismiss();
                            mWifiSettingSnackbar = null;
                        }
                    } else {
                        // This writes the same user-data key as the location case, so whichever
                        // setting reports last sets the stored value.
                        mTracker.setUserData("locationStatus", "RestrictedWifiOnly");
                        // Show snack with the option to launch setting.
                        if (mShowNotifications && mWifiSettingSnackbar == null) {
                            mWifiSettingSnackbar = getWifiSettingSnackbar();
                            mWifiSettingSnackbar.show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Fixed at construction: if no session existed then, the listener is never registered for this
     * delegate.
     */
    private final boolean mRecording;

    private Snackbar mWifiSettingSnackbar;

    private Snackbar mLocationSettingSnackbar;

    public RecordingSettingActivityDelegate(Activity activity, IAnalyticsTracker tracker, boolean showNotifications) {
        super(activity, tracker, showNotifications);
        mRecording = SessionManager.getInstance().hasSession();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRecording) {
            Recording.getInstance().addSettingListener(mSettingListener);
            // Sync setting state.
            for (Map.Entry<Integer, Boolean> settingEntry :
                    Recording.getInstance().getSettings().entrySet()) {
                // Replays the current settings map. For example, {1=false, 2=true} shows the
                // location snack and dismisses any Wi-Fi snack.
                mSettingListener.onChanged(settingEntry.getKey(), settingEntry.getValue());
            }
        }
    }

    @Override
    public void onStop() {
        if (mRecording) {
            // Dismissing before unregistering leaves no snack after stop and resets both fields,
            // so the next onStart starts from a clean state.
            dismissAllSnacks();
            Recording.getInstance().removeSettingListener(mSettingListener);
        }
        super.onStop();
    }

    /**
     * Builds the snack but does not show it. It is indefinite and anchored to the content view,
     * and its action logs an alert event and opens the Wi-Fi setting screen.
     */
    private Snackbar getWifiSettingSnackbar() {
        return Snackbar.make(mActivity.findViewById(android.R.id.content),
                mActivity.getString(R.string.snack_wifi_setting),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_enable, view -> {
                    mTracker.sendEvent("Alert", "Monitoring", "WIFI_REQUIRED - ENABLE");
                    ActivityUtils.startActivity(mActivity, IRecordingKit.WIFI_SETTING_INTENT);
                });
    }

    /**
     * Same pattern as the Wi-Fi snack, but with the location message, the GPS event label and the
     * location setting intent.
     */
    private Snackbar getLocationSettingSnack() {
        return Snackbar.make(mActivity.findViewById(android.R.id.content),
                mActivity.getString(R.string.snack_location_setting),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_enable, view -> {
                    mTracker.sendEvent("Alert", "Monitoring", "GPS_REQUIRED - ENABLE");
                    ActivityUtils.startActivity(mActivity, IRecordingKit.LOCATION_SETTING_INTENT);
                });
    }

    private void dismissAllSnacks() {
        if (mWifiSettingSnackbar != null) {
            mWifiSettingSnackbar.dismiss();
            mWifiSettingSnackbar = null;
        }
        if (mLocationSettingSnackbar != null) {
            mLocationSettingSnackbar.dismiss();
            mLocationSettingSnackbar = null;
        }
    }
}
