/*
 * Stores the recording module's flags, timestamps, budget and a set of Bluetooth addresses in a
 * private SharedPreferences file, each under its own key with a default for when it is absent.
 * Every setter writes with apply, so the new value is visible to reads on this object at once, but
 * it may not yet be on disk.
 */
package io.cens.android.sdk.recording.internal;

import android.content.Context;
import android.content.SharedPreferences;

import io.cens.android.sdk.recording.bluetooth.CensioBluetoothDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class RecordingPreferences {
    private final SharedPreferences prefs;

    public RecordingPreferences(Context context) {
        prefs = context.getSharedPreferences("sdk_recording.prefs", Context.MODE_PRIVATE);
    }

    public final boolean isUploadAborted() {
        return prefs.getBoolean("uploadAborted", false);
    }

    public final void setUploadAborted(boolean newState) {
        prefs.edit().putBoolean("uploadAborted", newState).apply();
    }

    public final boolean isLocalActivation() {
        return prefs.getBoolean("localActivation", false);
    }

    public final void setLocalActivation(boolean newState) {
        prefs.edit().putBoolean("localActivation", newState).apply();
    }

    /**
     * Unlike the other flags, remote activation defaults to true when it was never stored.
     */
    public final boolean isRemoteActivation() {
        return prefs.getBoolean("remoteActivation", true);
    }

    public final void setRemoteActivation(boolean newState) {
        prefs.edit().putBoolean("remoteActivation", newState).apply();
    }

    /**
     * Stored as an int and widened to long on read; since the setter takes an int, no value
     * outside the int range can be stored.
     */
    public final long getPriorState() {
        return prefs.getInt("driverIdPrior", 0);
    }

    public final void setPriorState(int state) {
        prefs.edit().putInt("driverIdPrior", state).apply();
    }

    public final long getRecordingPauseEndDateMs() {
        return prefs.getLong("recordingPauseEndDateMs", 0);
    }

    public final void setRecordingPauseEndDateMs(long newTime) {
        prefs.edit().putLong("recordingPauseEndDateMs", newTime).apply();
    }

    public final boolean isRecordingLocalPause() {
        return prefs.getBoolean("recordingLocalPause", false);
    }

    public final void setRecordingLocalPause(boolean newState) {
        prefs.edit().putBoolean("recordingLocalPause", newState).apply();
    }

    public final long getRecordingUsedBudgetMs() {
        return prefs.getLong("recordingUsedBudgetMs", 0);
    }

    public final void setRecordingUsedBudgetMs(long newBudget) {
        prefs.edit().putLong("recordingUsedBudgetMs", newBudget).apply();
    }

    public final long getNextRecordingCycleTimestamp() {
        return prefs.getLong("nextRecordingCycleTimestamp", 0);
    }

    public final void setNextRecordingCycleTimestamp(long newTime) {
        prefs.edit().putLong("nextRecordingCycleTimestamp", newTime).apply();
    }

    /**
     * Appends each device's address to the stored list. Saving goes through a HashSet, so
     * duplicates collapse into one entry and order is not kept.
     */
    public final void addBluetoothAddresses(CensioBluetoothDevice... censioBluetoothDevices) {
        List<String> storedStringList = new ArrayList<>(getBluetoothAddresses());
        for (int i = 0; i < censioBluetoothDevices.length; i++) {
            storedStringList.add(censioBluetoothDevices[i].getAddress());
        }
        this.saveBluetoothAddresses(storedStringList);
    }

    /**
     * With null, the whole stored set is cleared. Otherwise each address is removed only on an
     * exact, case-sensitive match, so callers must pass addresses in the case they were stored in.
     */
    public final void removeBluetoothAddresses(String... addresses) {
        if (addresses != null) {
            List<String> storedStringList = new ArrayList<>(this.getBluetoothAddresses());
            for (int i = 0; i < addresses.length; i++) {
                storedStringList.remove(addresses[i]);
            }
            this.saveBluetoothAddresses(storedStringList);
            return;
        }
        this.saveBluetoothAddresses(new ArrayList<String>());
    }

    public final List<String> getBluetoothAddresses() {
        // Copies the stored set into a new list, so changing the result does not touch
        // SharedPreferences; the order is unspecified.
        return new ArrayList<>(prefs.getStringSet("bluetoothAddresses", new HashSet<String>()));
    }

    private void saveBluetoothAddresses(List<String> bluetoothAddresses) {
        // Stores a fresh HashSet each time rather than changing the set that getStringSet
        // returned.
        prefs.edit().putStringSet("bluetoothAddresses", new HashSet<>(bluetoothAddresses)).apply();
    }

    public final void clearPreferences() {
        // Removes every key in this file, including the activation flags and stored addresses, so
        // all reads fall back to their defaults.
        prefs.edit().clear().apply();
    }
}
