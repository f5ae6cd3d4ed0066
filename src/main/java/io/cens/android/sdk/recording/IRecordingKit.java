package io.cens.android.sdk.recording;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import io.cens.android.sdk.core.IKit;
import io.cens.android.sdk.core.ResponseListener;
import io.cens.android.sdk.core.annotations.Beta;
import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.recording.bluetooth.CensioBluetoothDevice;
import io.cens.android.sdk.recording.models.RecordingPauseSchedule;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

/**
 * Provides methods to interact with the recording functionality. Get an instance by calling
 * {@link io.cens.android.sdk.recording.Recording#getInstance()} after installing the kit.
 */
public interface IRecordingKit extends IKit
{
    /**
     * Intent to open Location Settings Screen to turn on the Location Service.
     */
    Intent LOCATION_SETTING_INTENT = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    /**
     * Intent to open WiFi scanning screen on Android 4.3 and later, WiFi settings screen
     * otherwise. WiFi scanning screen is not present before Android 4.3.
     */
    Intent WIFI_SETTING_INTENT = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                                            ? WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE
                                            : Settings.ACTION_WIFI_SETTINGS);

    /**
     * Intent to open App Usage settings screen to turn on access to app usage
     */
    Intent APP_USAGE_SETTING_INTENT = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);

    /**
     * Opens the system Bluetooth settings screen. Unlike the Wi-Fi intent, its action is the same
     * on every API level. All these intents are interface constants, so each is one shared mutable
     * instance. Adding flags or extras to one changes it for every caller, so copy it before
     * changing it.
     */
    Intent BLUETOOTH_SETTING_INTENT = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);

    /**
     * Check if device has required hardware and software support for recording
     *
     * @return boolean Whether this device is supported
     */
    boolean isDeviceSupported();

    /**
     * Adds a {@link RecordingEventListener} to receive callbacks when recording state changes.
     *
     * @param _listener A {@code RecordingEventListener} to be notified
     */
    void addEventListener(RecordingEventListener _listener);

    /**
     * Removes a {@code RecordingEventListener} from receiving callbacks.
     *
     * @param _listener A {@code RecordingEventListener} that will no longer be notified
     */
    void removeEventListener(RecordingEventListener _listener);

    /**
     * Adds an {@link RecordingSettingListener} to receive callbacks when certain phone settings
     * change.
     *
     * @param _listener A {@link RecordingSettingListener} to be notified.
     */
    void addSettingListener(RecordingSettingListener _listener);

    /**
     * Removes an {@link RecordingSettingListener} from receiving callbacks.
     *
     * @param _listener An {@link RecordingSettingListener} that will no longer be notified.
     */
    void removeSettingListener(RecordingSettingListener _listener);

    /**
     * Adds an {@link RecordingLowPowerModeListener} to receive callbacks when low power mode
     * changes.
     *
     * @param _listener A {@link RecordingLowPowerModeListener} to be notified.
     */
    void addLowPowerModeListener(RecordingLowPowerModeListener _listener);

    /**
     * Removes an {@link RecordingLowPowerModeListener} from receiving callbacks.
     *
     * @param _listener A {@link RecordingLowPowerModeListener} that will no longer be notified.
     */
    void removeLowPowerModeListener(RecordingLowPowerModeListener _listener);

    /**
     * Adds an {@link RecordingTripDetectionListener} to receive trip detection updates.
     *
     * @param _tripDetectionListener A {@link RecordingTripDetectionListener} to be notified.
     */
    @Experimental
    void addTripDetectionListener(final RecordingTripDetectionListener _tripDetectionListener);

    /**
     * Removes an {@link RecordingTripDetectionListener} from receiving callbacks.
     *
     * @param _tripDetectionListener A {@link RecordingTripDetectionListener} that will no longer
     *                               be notified.
     */
    @Experimental
    void removeTripDetectionListener(final RecordingTripDetectionListener _tripDetectionListener);

    /**
     * Adds an {@link RecordingCrashListener} to receive updates when a crash has occurred.
     *
     * @param _crashListener A {@link RecordingCrashListener} to be notified.
     */
    @Experimental
    void addCrashListener(final RecordingCrashListener _crashListener);

    /**
     * Removes a {@link RecordingCrashListener} from receiving callbacks.
     *
     * @param _crashListener A {@link RecordingCrashListener} that will no longer be notified.
     */
    @Experimental
    void removeCrashListener(final RecordingCrashListener _crashListener);

    /**
     * Adds an {@link RecordingLocationListener} to receive callbacks when new location updates are
     * available.
     *
     * @param _locationListener A {@link RecordingLocationListener} to be notified.
     */
    @Experimental
    void addLocationListener(final RecordingLocationListener _locationListener);

    /**
     * Removes an {@link RecordingLocationListener} from receiving callbacks.
     *
     * @param _locationListener A {@link RecordingLocationListener} that will no longer be notified.
     */
    @Experimental
    void removeLocationListener(final RecordingLocationListener _locationListener);

    /**
     * Looks up the current settings on the device.
     *
     * @return A {@link Map} with setting keys and whether each setting is on.
     */
    Map<Integer, Boolean> getSettings();

    /**
     * Looks up the status on whether or not the current device is in Battery Saver mode.
     *
     * @return True if the device is in power saver mode.
     */
    boolean isLowPowerModeEnabled();

    /**
     * Toggles a specific setting on this device.
     *
     * @param _setting An integer identifying the setting.
     * @param _value   The new value of the setting.
     */
    void toggle(Integer _setting, Object _value);

    /**
     * Returns a list of Bluetooth Devices that are currently configured for this application.
     *
     * @return A list of all configured device addresses.
     */
    List<String> getBluetoothDeviceAddresses();

    /**
     * Add a list of Bluetooth Devices to be supported.
     *
     * @param _devices One or more devices to configure.
     */
    void addDevices(CensioBluetoothDevice... _devices);

    /**
     * Removes a list of Bluetooth Devices by their address from being supported.
     *
     * @param _addresses One or more addresses of the devices to remove.
     */
    void removeDevices(String... _addresses);

    /**
     * Fetches whether or not this SDK was the intended recording destination.
     *
     * @param _listener Callback to be notified about the result of the call
     */
    @Beta
    void fetchRecordingIntended(final ResponseListener<Boolean> _listener);

    /**
     * Alternative prototype to {@link #fetchRecordingIntended(ResponseListener)} using a {@link Observable} instead.
     * @return A {@code Observable<Boolean>} that represents the call's completion.
     */
    @Beta
    Observable<Boolean> fetchRecordingIntended();

    /**
     * Returns whether or not this SDK was the intended recording destination.
     *
     * @return Whether or not this SDK was the intended recording destination.
     */
    @Beta
    boolean isRecordingIntended();

    /**
     * Returns whether or not recording is currently paused.
     *
     * @return Whether or not recording is paused.
     */
    boolean isRecordingPaused();

    /**
     * Returns how much longer paused recording is for.
     *
     * @see #pauseRecording(long)
     * @return The number of milliseconds remaining in the pause.
     */
    long getPauseRemainingDurationMs();

    /**
     * Instructs recording to pause indefinitely.
     */
    void pauseRecording();

    /**
     * Instructs recording to pause for the specified amount of time.
     *
     * @param _duration The number of milliseconds to pause recording for.
     */
    void pauseRecording(long _duration);

    /**
     * Instructs recording to pause based on the given pause schedule.
     *
     * @param _pauseSchedule The pause schedule to apply.
     * @param _listener Callback to be notified about the result of the call.
     */
    @Beta
    void pauseRecording(final RecordingPauseSchedule _pauseSchedule, final ResponseListener<RecordingPauseSchedule> _listener);

    /**
     * Alternative prototype to {@link #pauseRecording(RecordingPauseSchedule, ResponseListener)}
     * using {@link Observable}s instead.
     * @param _pauseSchedule The pause schedule to apply.
     */
    @Beta
    Observable<RecordingPauseSchedule> pauseRecording(final RecordingPauseSchedule _pauseSchedule);

    /**
     * Instructs recording to resume.
     */
    void resumeRecording();

    /**
     * Fetches the current pause schedule.
     *
     * @param _listener Callback to be notified about the result of the call
     */
    @Beta
    void fetchPauseSchedule(final ResponseListener<RecordingPauseSchedule> _listener);

    /**
     * Alternative prototype to {@link #fetchPauseSchedule(ResponseListener)} using a {@link Observable}.
     * @return A {@code Observable<RecordingPauseSchedule>} that represents the call's completion.
     */
    @Beta
    Observable<RecordingPauseSchedule> fetchPauseSchedule();

    /**
     * Cancels the current pause schedule.
     *
     * @param _listener Callback to be notified about the result of the call
     */
    @Beta
    void cancelPauseSchedule(final ResponseListener<JSONObject> _listener);

    /**
     * Alternative prototype to {@link #cancelPauseSchedule(ResponseListener)} using a {@link Observable}.
     * @return A {@code Observable<JSONObject>} that represents the call's completion.
     */
    @Beta
    Observable<JSONObject> cancelPauseSchedule();

    /**
     * Sets the currently active device to this device.
     */
    @Beta
    void setActiveDevice();

    /**
     * Sends a driver percentage prior.
     *
     * @param _driverPercentagePrior The percentage that the user selected
     */
    @Deprecated
    void sendDriverPercentagePrior(int _driverPercentagePrior, ResponseListener<JSONObject> _listener);

    /**
     * {@link #sendDriverPercentagePrior(int, ResponseListener)}
     *
     * @param _driverPercentagePrior The percentage that the user selected
     * @return {@code Observable<JSONObject>}
     * that represents the call's completion.
     */
    @Deprecated
    Observable<JSONObject> sendDriverPercentagePrior(int _driverPercentagePrior);

    /**
     * Starts Testing Mode.
     */
    @Experimental
    void startTesting();

    /**
     * Stops Testing Mode.
     */
    @Experimental
    void stopTesting();

    /**
     * Unlike most calls here, this has neither a listener nor an Observable result, so the caller gets no
     * completion or failure signal.
     */
    @Experimental
    void sendEvent(String eventType, Map<String, Object> data);
}
