/*
 * Replays recorded sensor samples from a JSON asset as if they were live. start posts
 * OpenAssetRunnable, which opens the asset, finds the array keyed by the lowercase sensor type and
 * posts SampleReadRunnable. That runnable parses one sample per run through the subclass's parse,
 * injects it as a LocationSampleEvent on the tracking handler, and reposts itself after a delay
 * from the recorded time gaps. stop posts StopStreamRunnable on the same handler, which calls
 * onStreamStopped and closes the reader. The static lastTimestamps map is shared by every
 * streamer, so a restarted stream resumes where its type left off and streams of different types
 * are kept in step.
 */
package io.cens.android.sdk.recording.internal.activity;

import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Pair;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.MessagingUtils;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class TripStreamerBase {
    // static shared variables (handler and time)
    private static final Map<SensorType, Pair<Double, Long>> lastTimestamps = new HashMap<>();
    protected static final Handler streamHandler = MessagingUtils.createHandler("trip-streamer");

    // state variables (specific to instance)
    private JsonReader reader;

    public volatile TrackingPoint.SensorType type;
    /**
     * Delay before the next sample is read; computeTimestamp sets it to the recorded gap between
     * samples.
     */
    protected volatile long offsetMs;

    public void start(SensorType type) {
        // Starts with no initial delay.
        start(type, 0);
    }

    public void start(SensorType type, long offsetMs) {
        Logger.d("TripStreamerBase", "Start streaming. type=%s", type);
        this.type = type;
        this.offsetMs = offsetMs;
        streamHandler.post(new OpenAssetRunnable());
    }

    public void stop() {
        Logger.d("TripStreamerBase", "Stop streaming. type=%s", type);
        // Posting rather than closing directly means stop runs after any runnables already queued
        // on streamHandler.
        streamHandler.post(new StopStreamRunnable());
    }

    private void closeReader() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            } finally {
                // Nulled even if close fails, so SampleReadRunnable sees a null reader and stops
                // rescheduling.
                reader = null;
            }
        }
    }

    public abstract TrackingPoint parse(JsonReader reader, TrackingStatefulContext context) throws Exception;

    /**
     * Sets offsetMs to the recorded gap from the previous sample of this type, for example times
     * 100.0 and 100.25 give 250 ms, then stores this sample's time and returns the time elapsed
     * since the context's reference time.
     */
    public final long computeTimestamp(double time, TrackingStatefulContext context) throws Exception {
        if (lastTimestamps.containsKey(type)) {
            offsetMs = (long) (Math.abs(time - lastTimestamps.get(type).first) * 1000.0);
        }

        long elapsedTime = TimeUtils.getElapsedTimeMs(context.getReferenceTimeMs());
        lastTimestamps.put(type, Pair.create(time, elapsedTime));
        return elapsedTime;
    }

    public void onStreamStopped() {
        // No-op. Should be overridden where applicable.
    }

    /**
     * Posts to the tracking handler so the event bus receives the sample on that handler's thread
     * rather than on streamHandler.
     */
    public static void inject(final Object event) {
        RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
            @Override
            public void run() {
                RecordingManager.getInstance().getEventBus().post(event);
            }
        });
    }

    /**
     * Returns the amount of time, in milliseconds, of the latest alignment offset.
     */
    private long realignmentMs() {
        // Stays 0 if this type has no entry yet, which rules out realignment below.
        long maxTimestamp = 0;
        List<Long> otherTypes = new ArrayList<>();

        for (Map.Entry<SensorType, Pair<Double, Long>> entry : lastTimestamps.entrySet()) {
            if (entry.getKey() == type) {
                maxTimestamp = entry.getValue().second;
            } else {
                otherTypes.add(entry.getValue().second);
            }
        }

        // Realigns time-series data if our time-delta is at least 1000ms.
        long realignedMs = 0;
        // Realigns only when this type is at least 1000 ms ahead of the newest other type.
        // Example: this type at 5000 ms and others at 3000 and 3500 gives 1500 ≥ 1000, so the
        // delay is 5000 − 3000 + 1000 = 3000 ms.
        if (otherTypes.size() > 0 && maxTimestamp > 0 && (maxTimestamp - Collections.max(otherTypes)) >= 1000) {
            Logger.d("TripStreamerBase", "Realigning time series. type=%s", type);
            realignedMs = maxTimestamp - Collections.min(otherTypes) + 1000;
        }

        return realignedMs;
    }

    private class StopStreamRunnable implements Runnable {
        @Override
        public void run() {
            // The subclass hook runs before the reader closes.
            onStreamStopped();
            closeReader();
        }
    }

    private class OpenAssetRunnable implements Runnable {
        @Override
        public void run() {
            try {
                String assetUri = RecordingManager.getInstance().getFeatureChecker().getTripAssetPath();
                AssetManager manager = Registrar.getCoreManager().getContext().getAssets();
                // The asset path comes from the feature checker, and the asset is read as UTF-8.
                reader = new JsonReader(new InputStreamReader(new BufferedInputStream(manager.open(assetUri)), "UTF-8"));
                reader.beginObject();

                boolean found = false;
                while (!found && reader.hasNext()) {
                    String name = reader.nextName();
                    // The asset key "user-acceleration" is mapped so it matches the lowercase enum
                    // name.
                    if (TextUtils.equals(name, "user-acceleration")) {
                        name = "user_acceleration";
                    }
                    // The assignment ends the loop with the reader positioned inside the matching
                    // array; other keys are skipped whole.
                    if ((found = TextUtils.equals(name, type.name().toLowerCase(Locale.US)))) {
                        reader.beginArray();
                    } else {
                        reader.skipValue();
                    }
                }

                if (found) {
                    // fast-forward to the lastTime if there is one
                    if (lastTimestamps.containsKey(type)) {
                        boolean timeAfterThan = false;
                        // Skips objects until one has time_unix_epoch at or after the stored time;
                        // that object is consumed too, so streaming resumes with the following
                        // sample.
                        while (!timeAfterThan) {
                            reader.beginObject();
                            while (!TextUtils.equals(reader.nextName(), "time_unix_epoch")) {
                                reader.skipValue();
                            }
                            timeAfterThan = reader.nextDouble() >= lastTimestamps.get(type).first;

                            // skip the rest of the object
                            while (reader.hasNext()) {
                                reader.nextName();
                                reader.skipValue();
                            }
                            reader.endObject();
                        }
                    }

                    streamHandler.post(new SampleReadRunnable());
                } else {
                    // the matching type wasn't found
                    streamHandler.post(new StopStreamRunnable());
                }
            } catch (Exception e) {
                Logger.e("TripStreamerBase", e, "Unable to open asset file.");
                closeReader();
            }
        }
    }

    private class SampleReadRunnable implements Runnable {
        @Override
        public void run() {
            // A null reader means the stream was stopped or failed, so the read loop ends without
            // reposting.
            if (reader != null) {
                try {
                    if (reader.hasNext()) {
                        // The sticky SettingsEvent's settings serve as the parse context; if none
                        // is posted, the exception is caught below and the stream closes.
                        SettingsEvent settingsEvent = RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class);
                        TrackingPoint sample = parse(reader, settingsEvent.settings);

                        // only process if sample is valid, otherwise ignore this sample
                        if (sample != null) {
                            Logger.v("TripStreamerBase", "Injecting sample. type=%s timestamp_ms=%d",
                                    type, sample.getTimestampMs());
                            inject(new LocationSampleEvent(sample));
                        }

                        // The larger of the recorded gap and the realignment delay keeps this type
                        // from running ahead of other streams.
                        streamHandler.postDelayed(this, Math.max(offsetMs, realignmentMs()));
                    } else {
                        // At the end of the array the stream stops itself.
                        streamHandler.post(new StopStreamRunnable());
                    }
                } catch (Exception e) {
                    Logger.e("TripStreamerBase", e, "Unable to read asset file.");
                    closeReader();
                }
            }
        }
    }
}
