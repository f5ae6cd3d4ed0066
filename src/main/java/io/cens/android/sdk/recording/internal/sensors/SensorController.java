package io.cens.android.sdk.recording.internal.sensors;

import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;

/**
 * In the shown implementations, stop and cancel behave alike, except BatchSensorHandler.stop also
 * schedules a final flush.
 */
public interface SensorController {

    /**
     * Starts sensing for the specified sensor.
     * @param request the sensor to start sensing for.
     */
    void start(TrackingSensorRequest request);

    /**
     * Cancels sensing for the sensor.
     */
    void cancel();

    /**
     * Stops sensing for the sensor.
     */
    void stop();

}
