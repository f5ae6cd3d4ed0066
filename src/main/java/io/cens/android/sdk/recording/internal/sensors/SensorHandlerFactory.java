/*
 * Builds the sensor controller for a HandlerType: BATCH gives the live-sensor BatchSensorHandler
 * and FILE gives the recorded-stream FileSensorHandler.
 */
package io.cens.android.sdk.recording.internal.sensors;

public class SensorHandlerFactory {

    public enum HandlerType {
        BATCH, FILE
    }

    public static SensorController create(HandlerType type) {

        SensorController handler;

        switch (type) {
            case BATCH:
                handler = new BatchSensorHandler();
                break;
            case FILE:
                handler = new FileSensorHandler();
                break;
            default:
                // A null type fails at the switch with NullPointerException, so this branch is
                // reached only by a constant that has no case.
                throw new UnsupportedOperationException("Unsupported sensor handler getType: " + type);
        }

        return handler;
    }

}
