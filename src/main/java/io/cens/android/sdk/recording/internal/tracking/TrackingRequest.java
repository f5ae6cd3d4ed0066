/*
 * Bundles the settings for one tracking run: a timeout, a required accuracy, a location request,
 * sensor requests, an activity-recognition interval, and the flow events to raise on exit and on
 * timeout. Instances come only from the nested builder. Its field initializers supply every
 * default, its setters override four of them, and build() copies all seven into final fields.
 * equals and hashCode cover every field, so requests compare by value.
 */
package io.cens.android.sdk.recording.internal.tracking;

import android.text.format.DateUtils;

import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;

import java.util.ArrayList;
import java.util.List;

public class TrackingRequest {

  /**
   * A single shared preset object that is the default location request for every builder; each
   * request built with the default holds this same reference.
   */
  public final static TrackingLocationRequest defaultLocationRequest = RecordingPresets.highPreset;

  private final long timeoutMs;
  private final float requiredAccuracy;
  private final TrackingLocationRequest locationRequest;
  private final List<TrackingSensorRequest> sensorRequests;
  private final long activityRecognitionIntervalMs;
  private final FlowEvent exitEvent;
  private final FlowEvent timeoutEvent;

  private TrackingRequest(final TrackingRequestBuilder builder) {
    timeoutMs = builder.timeoutMs;
    requiredAccuracy = builder.requiredAccuracy;
    locationRequest = builder.locationRequest;
    sensorRequests = builder.sensorRequests;
    activityRecognitionIntervalMs = builder.activityRecognitionIntervalMs;
    exitEvent = builder.exitEvent;
    timeoutEvent = builder.timeoutEvent;
  }

  public long getTimeoutMs() {
    return timeoutMs;
  }

  public float getRequiredAccuracy() {
    return requiredAccuracy;
  }

  public TrackingLocationRequest getLocationRequest() {
    return locationRequest;
  }

  public List<TrackingSensorRequest> getSensorRequests() {
    return sensorRequests;
  }

  public long getActivityRecognitionIntervalMs() {
    return activityRecognitionIntervalMs;
  }

  public FlowEvent getExitEvent() {
    return exitEvent;
  }

  public FlowEvent getTimeoutEvent() {
    return timeoutEvent;
  }

  @Override
  public String toString() {
    return "TrackingRequest{" +
        "timeoutMs=" + timeoutMs +
        ", requiredAccuracy=" + requiredAccuracy +
        ", locationRequest=" + locationRequest +
        ", sensorRequests=" + sensorRequests +
        ", activityRecognitionIntervalMs=" + activityRecognitionIntervalMs +
        ", exitEvent=" + exitEvent +
        ", timeoutEvent=" + timeoutEvent +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TrackingRequest)) return false;

    TrackingRequest that = (TrackingRequest) o;

    if (timeoutMs != that.timeoutMs) return false;
    if (Float.compare(that.requiredAccuracy, requiredAccuracy) != 0) return false;
    if (activityRecognitionIntervalMs != that.activityRecognitionIntervalMs) return false;
    if (locationRequest != null ? !locationRequest.equals(that.locationRequest) : that.locationRequest != null)
      return false;
    if (sensorRequests != null ? !sensorRequests.equals(that.sensorRequests) : that.sensorRequests != null)
      return false;
    // Both flow events are compared with ==, by reference, while the location and sensor requests
    // use equals.
    if (exitEvent != that.exitEvent) return false;
    return timeoutEvent == that.timeoutEvent;

  }

  @Override
  public int hashCode() {
    // The long fields are folded into an int by XOR-ing their high and low 32-bit halves; a
    // requiredAccuracy of either zero contributes 0.
    int result = (int) (timeoutMs ^ (timeoutMs >>> 32));
    result = 31 * result + (requiredAccuracy != +0.0f ? Float.floatToIntBits(requiredAccuracy) : 0);
    result = 31 * result + (locationRequest != null ? locationRequest.hashCode() : 0);
    result = 31 * result + (sensorRequests != null ? sensorRequests.hashCode() : 0);
    result = 31 * result + (int) (activityRecognitionIntervalMs ^ (activityRecognitionIntervalMs >>> 32));
    result = 31 * result + (exitEvent != null ? exitEvent.hashCode() : 0);
    result = 31 * result + (timeoutEvent != null ? timeoutEvent.hashCode() : 0);
    return result;
  }

  /**
   * Only accuracy, location request, exit event and timeout event have setters; timeoutMs,
   * sensorRequests and activityRecognitionIntervalMs always keep the initial values below.
   */
  public static class TrackingRequestBuilder {

    /**
     * 30 × DateUtils.SECOND_IN_MILLIS, which is 1000, gives a 30000 ms timeout.
     */
    private long timeoutMs = 30 * DateUtils.SECOND_IN_MILLIS;
    private float requiredAccuracy = 50f;
    private TrackingLocationRequest locationRequest = defaultLocationRequest;
    /**
     * A new empty list per builder, handed to the request by reference, so two requests built from
     * one builder share it.
     */
    private List<TrackingSensorRequest> sensorRequests = new ArrayList<>();
    private long activityRecognitionIntervalMs = -1;
    /**
     * By default the run ends on GPS_LOCATION_ACCURACY_MET when accuracy is met, and raises
     * TIMEOUT when time runs out.
     */
    private FlowEvent exitEvent = FlowEvent.GPS_LOCATION_ACCURACY_MET;
    private FlowEvent timeoutEvent = FlowEvent.TIMEOUT;


    public TrackingRequestBuilder setRequiredAccuracy(float requiredAccuracy) {
      this.requiredAccuracy = requiredAccuracy;
      return this;
    }

    public TrackingRequestBuilder setLocationRequest(TrackingLocationRequest locationRequest) {
      this.locationRequest = locationRequest;
      return this;
    }

    public TrackingRequestBuilder setExitEvent(FlowEvent exitEvent) {
      this.exitEvent = exitEvent;
      return this;
    }

    public TrackingRequestBuilder setTimeoutEvent(FlowEvent timeoutEvent) {
      this.timeoutEvent = timeoutEvent;
      return this;
    }

    public TrackingRequest build() {
      return new TrackingRequest(this);
    }
  }

}
