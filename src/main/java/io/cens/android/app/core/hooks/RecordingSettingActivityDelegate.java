/*
 * Shows snackbars while recording-related settings are off or low power mode is on, as long as the
 * activity is started and a session existed at construction. onStart registers a settings listener
 * and a low power listener with the recording kit, then replays the current settings map and low
 * power state through them. onStop dismisses every snackbar and unregisters both. Each condition
 * keeps at most one snackbar, replaced on each new bad report and dismissed once the condition
 * clears; mShowNotifications gates only showing, not registration.
 */
package io.cens.android.app.core.hooks;

import android.app.Activity;
import android.support.design.widget.Snackbar;

import io.cens.android.app.core.utils.ActivityUtils;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.recording.IRecordingKit;
import io.cens.android.sdk.recording.Recording;
import io.cens.android.sdk.recording.RecordingLowPowerModeListener;
import io.cens.android.sdk.recording.RecordingSettingListener;
import io.cens.family.R;

import java.util.Map;

public class RecordingSettingActivityDelegate extends ActivityDelegateBase {

    // Member Variables.
    private final boolean mRecording;
    /**
     * Each is null when not shown; each report of an off or enabled state replaces the existing
     * snackbar.
     */
    private Snackbar mLocationSettingSnackbar;
    private Snackbar mWifiSettingSnackbar;
    private Snackbar mLowPowerSettingSnackbar;

    /**
     * Ids other than 1 and 2 are ignored. A true value dismisses that setting's snackbar even when
     * notifications are off; a false value rebuilds and shows a fresh one only when notifications
     * are on.
     */
    private final RecordingSettingListener mSettingListener = new RecordingSettingListener() {
        @Override
        public void onChanged(int settingId, boolean value) {

            switch (settingId) {
                // Location setting.
                case 1:
                    if (value) {
                        // A change dismiss so dismiss it.
                        if (mLocationSettingSnackbar != null) {
                            mLocationSettingSnackbar.dismiss();
                            mLocationSettingSnackbar = null;
                        }
                    } else {
                        if (mShowNotifications) {

                            // A change dismiss so dismiss it.
                            if (mLocationSettingSnackbar != null) {
                                // Dismissing first keeps two snackbars from stacking when false is
                                // reported twice, as the replay in onStart can do.
                                mLocationSettingSnackbar.dismiss();
                                mLocationSettingSnackbar = null;
                            }

                            mLocationSettingSnackbar = getLocationSettingSnack();
                            mLocationSettingSnackbar.show();
                        }
                    }

                    break;
                // Wifi setting.
                case 2:
                    if (value) {

                        // A change dismiss so dismiss it.
                        if (mWifiSettingSnackbar != null) {
                            mWifiSettingSnackbar.dismiss();
                            mWifiSettingSnackbar = null;
                        }
                    } else {
                        if (mShowNotifications) {
                            // A change dismiss so dismiss it.
                            if (mWifiSettingSnackbar != null) {
                                mWifiSettingSnackbar.dismiss();
                                mWifiSettingSnackbar = null;
                            }

                            // Wifi snackbar is indefinite, so it stays until a true report or
                            // onStop.
                            mWifiSettingSnackbar = getWifiSettingSnackbar();
                            mWifiSettingSnackbar.show();
                        }
                    }

                    break;
            }

        }
    };

    /**
     * The sense is inverted from the setting listener: true means low power mode is on and shows
     * the snackbar, false dismisses it.
     */
    private final RecordingLowPowerModeListener mLowPowerModeListener = new RecordingLowPowerModeListener(){

        @Override
        public void onChanged(boolean value) {

            if(value) {
                if (mShowNotifications) {
                    // A change dismiss so dismiss it.
                    if(mLowPowerSettingSnackbar != null) {
                        mLowPowerSettingSnackbar.dismiss();
                        mLowPowerSettingSnackbar = null;
                    }

                    mLowPowerSettingSnackbar = getLowPowerModeSnack();
                    mLowPowerSettingSnackbar.show();
                }
            } else {

                // A change dismiss so dismiss it.
                if(mLowPowerSettingSnackbar != null) {
                    mLowPowerSettingSnackbar.dismiss();
                    mLowPowerSettingSnackbar = null;
                }
            }
        }
    };

    public RecordingSettingActivityDelegate(Activity activity, boolean showNotifications) {
        super(activity, showNotifications);

        // Read once, so later session changes do not affect this instance's onStart and onStop.
        mRecording = SessionManager.getInstance().hasSession();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration depends only on the session; the listeners check mShowNotifications when
        // deciding whether to show.
        if(mRecording) {
            // Listen for setting changes
            Recording.getInstance().addSettingListener(mSettingListener);
            Recording.getInstance().addLowPowerModeListener(mLowPowerModeListener);

            // Need to sync up current state.
            for (Map.Entry<Integer,Boolean> entry : Recording.getInstance().getSettings().entrySet()) {
                // Each current setting passes through the listener so snackbars match changes made
                // while stopped.
                mSettingListener.onChanged(entry.getKey(), entry.getValue());
            }

            // Sync up the low power mode state too.
            mLowPowerModeListener.onChanged(Recording.getInstance().isLowPowerModeEnabled());
        }
    }

    @Override
    public void onStop() {
        if(mRecording) {
            // Snackbars belong to this activity's view and are rebuilt by the next start's replay.
            dismissAllSnacks();

            Recording.getInstance().removeSettingListener(mSettingListener);
            Recording.getInstance().removeLowPowerModeListener(mLowPowerModeListener);
        }

        super.onStop();
    }

    private Snackbar getWifiSettingSnackbar() {
        Snackbar snackbar = Snackbar.make(
                mActivity.findViewById(android.R.id.content),
                mActivity.getString(R.string.snack_wifi_setting),
                Snackbar.LENGTH_INDEFINITE);

        // The action opens the wifi settings intent the recording kit provides.
        snackbar.setAction(R.string.snack_enable, view -> {
            ActivityUtils.startActivity(mActivity, IRecordingKit.WIFI_SETTING_INTENT);
        });

        return snackbar;
    }

    /**
     * Uses LENGTH_LONG, so unlike the wifi snackbar it hides on its own; its field stays set until
     * a true report or onStop.
     */
    private Snackbar getLocationSettingSnack() {
        Snackbar snackbar = Snackbar.make(
                mActivity.findViewById(android.R.id.content),
                mActivity.getString(R.string.snack_location_setting),
                Snackbar.LENGTH_LONG);

        snackbar.setAction(R.string.snack_enable, view -> {
            ActivityUtils.startActivity(mActivity, IRecordingKit.LOCATION_SETTING_INTENT);
        });

        return snackbar;
    }

    /**
     * No action is attached, so this snackbar only informs.
     */
    private Snackbar getLowPowerModeSnack() {
        Snackbar snackbar = Snackbar.make(
                mActivity.findViewById(android.R.id.content),
                mActivity.getString(R.string.snack_low_power_mode),
                Snackbar.LENGTH_LONG);

        return snackbar;
    }

    /**
     * Nulling the fields lets the next start's replay create new snackbars rather than reuse
     * dismissed ones.
     */
    private void dismissAllSnacks() {
        if(mLowPowerSettingSnackbar != null) {
            mLowPowerSettingSnackbar.dismiss();
            mLowPowerSettingSnackbar = null;
        }

        if(mWifiSettingSnackbar != null) {
            mWifiSettingSnackbar.dismiss();
            mWifiSettingSnackbar = null;
        }

        if(mLocationSettingSnackbar != null) {
            mLocationSettingSnackbar.dismiss();
            mLocationSettingSnackbar = null;
        }
    }
}
