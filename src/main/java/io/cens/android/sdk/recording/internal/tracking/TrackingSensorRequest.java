/*
 * Describes a request to sample one platform sensor type at a period in microseconds. The builder
 * always uses defaultPeriodUs, which is fixed when the class is first initialized. ofTypes turns a
 * list of type codes into requests in the same order.
 */
package io.cens.android.sdk.recording.internal.tracking;

import android.hardware.SensorManager;

import io.cens.android.sdk.recording.internal.RecordingManager;

import java.util.ArrayList;
import java.util.List;

public class TrackingSensorRequest {

  /**
   * Computed once at class initialization from the feature checker's rate, so RecordingManager
   * must be ready by then. For example, 50 Hz gives 1000000 / 50 = 20000 µs.
   */
  public static final int defaultPeriodUs = rateHzToPeriodUs(RecordingManager.getInstance().getFeatureChecker().getSensorRateHz());

  private final int type;
  private final int platformRateUs;

  private TrackingSensorRequest(final TrackingSensorRequestBuilder builder) {
    type = builder.type;
    platformRateUs = builder.periodUs;
  }

  public int getType() {
    return type;
  }

  public int getPlatformRateUs() {
    return platformRateUs;
  }

  @Override
  public String toString() {
    return "TrackingSensorRequest{" +
        "type=" + type +
        ", platformRateUs=" + platformRateUs +
        '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof TrackingSensorRequest)) return false;

    TrackingSensorRequest that = (TrackingSensorRequest) o;

    if (type != that.type) return false;
    return platformRateUs == that.platformRateUs;

  }

  @Override
  public int hashCode() {
    int result = type;
    result = 31 * result + platformRateUs;
    return result;
  }

  public static class TrackingSensorRequestBuilder {

    private final int type;
    private int periodUs = defaultPeriodUs;

    public TrackingSensorRequestBuilder(int type) {
      this.type = type;
    }

    public TrackingSensorRequest build() {
      return new TrackingSensorRequest(this);
    }

  }

  /**
   * Returns null for a null list and an empty list for an empty one; otherwise one request per
   * code, each using the default period.
   */
  public static List<TrackingSensorRequest> ofTypes(List<Integer> types) {
    List<TrackingSensorRequest> requests;
    if (types != null) {
      requests = new ArrayList<>(types.size());
      for (Integer sensorType : types) {
        requests.add(new TrackingSensorRequestBuilder(sensorType).build());
      }
    } else {
      requests = null;
    }

    return requests;
  }

  private static int rateHzToPeriodUs(int rateHz) {
    // Integer division truncates, so 3 Hz gives 333333. A rate of zero or less returns
    // SensorManager.SENSOR_DELAY_NORMAL instead of a computed period.
    return rateHz > 0 ? (1000000 / rateHz) : SensorManager.SENSOR_DELAY_NORMAL;
  }

}
