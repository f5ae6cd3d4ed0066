/*
 * Stores recording options in a map keyed by small integers and exposes each key through a typed
 * getter. A getter returns the stored value, or its own default when the key is unset. setValue
 * accepts any Object, so the value stored under a key must match the type its getter reads.
 */
package io.cens.android.sdk.recording.internal.config;

import io.cens.android.sdk.core.internal.utils.MathUtils;
import io.cens.android.sdk.recording.internal.options.typed.DefaultTypedMap;
import io.cens.android.sdk.recording.internal.options.typed.TypedMap;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;

import java.util.List;

public final class RecordingSettings {

    public final boolean isAutoTrackEnabled() {
        // Auto tracking is on by default, like key 5; every other boolean key defaults to false.
        return this.values.getBoolean(1, true);
    }

    public final boolean isFlagTwo() {
        return this.values.getBoolean(2, false);
    }

    public final boolean isFlagThree() {
        return this.values.getBoolean(3, false);
    }

    public final boolean isWifiRequired() {
        return this.values.getBoolean(4, false);
    }

    public final boolean isFlagFive() {
        return this.values.getBoolean(5, true);
    }

    public final boolean isFullModeEnabled() {
        return this.values.getBoolean(6, false);
    }

    public final boolean isPlatformConnectionEnabled() {
        return this.values.getBoolean(7, false);
    }

    public final boolean isBluetoothTrackingEnabled() {
        return this.values.getBoolean(8, false);
    }

    public final boolean isFlagTen() {
        return this.values.getBoolean(10, false);
    }

    public final boolean isActivityEnabled() {
        return this.values.getBoolean(11, false);
    }

    public final boolean isFlagTwelve() {
        return this.values.getBoolean(12, false);
    }

    public final boolean isHighPowerEnabled() {
        return this.values.getBoolean(13, false);
    }

    public final int getSensorRateHz() {
        // Key 9 defaults to 9 and is passed to MathUtils.clamp with 18 and 200. If those are the
        // lower and upper bounds, an unset key yields 18 and a stored 500 yields 200.
        return MathUtils.clamp(this.values.getInt(9, 9), 18, 200);
    }

    public final List<TrackingSensorRequest> getSensorRequests() {
        // Key 14 holds sensor type integers, which TrackingSensorRequest.ofTypes turns into sensor
        // requests.
        return TrackingSensorRequest.ofTypes(this.values.getList(14, RecordingPresets.sampleIntervals));
    }

    public final String getTripAssetPath() {
        return this.values.getString(15, "");
    }

    public final float getGeofenceRadius() {
        return this.values.getFloat(16, 100.0f);
    }

    /**
     * Backs every getter; setValue is the only writer shown.
     */
    private final TypedMap<Integer, Object, Integer> values = new DefaultTypedMap<>();

    public final void setValue(Integer key, Object value) {
        this.values.put(key, value);
    }

}
