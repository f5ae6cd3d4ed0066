/*
 * Computes extra samples from a recorded point. A rotation vector point yields one quaternion
 * point with the same context, timestamp and timezone; every other type yields an empty list.
 */
package io.cens.android.sdk.recording.internal.sensors;

import android.hardware.SensorManager;

import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

import java.util.ArrayList;
import java.util.List;

class DerivedSensors {

    static List<TrackingPoint> deriveSamples(final TrackingPoint point) {

        final List<TrackingPoint> derivedPoints = new ArrayList<>();

        if (point.getType() == TrackingPoint.SensorType.ROTATION_VECTOR) {
            derivedPoints.add(buildDerived(TrackingPoint.SensorType.QUATERNION, rotationVectorToQuaternion(point.getSensorSample()), point));
        }

        return derivedPoints;
    }

    private static TrackingPoint buildDerived(
            final TrackingPoint.SensorType type,
            final float[] values,
            final TrackingPoint basePoint) {
        return new TrackingPoint.TrackingPointBuilder(
                type,
                basePoint.getTrackingContext(),
                basePoint.getTimestampMs(),
                basePoint.getTimezone())
                .setSensorSample(values)
                .build();
    }

    private static float[] rotationVectorToQuaternion(float[] rotationVector) {
        float[] quaternion = new float[4];
        // SensorManager fills the four slots in w, x, y, z order from the rotation vector values.
        SensorManager.getQuaternionFromVector(quaternion, rotationVector);
        return quaternion;
    }

}
