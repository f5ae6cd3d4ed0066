/*
 * Wraps a native configuration object held by raw pointer, exposing its mode, downsampling period,
 * preprocessing accelerometer threshold and crash classification criterion as get/set pairs that
 * forward to PabloSDKJNI. It frees the native object only when it owns it.
 */
package io.cens.android.pablo;

public class Config {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected Config(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Config obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the pointer is zeroed whether or not it was owned, so later
   * calls, including the one from finalize(), do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PabloSDKJNI.delete_Config(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMode(long value) {
    // Passing this along with the pointer keeps the wrapper reachable, so finalization cannot free
    // the native object during the call.
    PabloSDKJNI.Config_mode_set(swigCPtr, this, value);
  }

  public long getMode() {
    return PabloSDKJNI.Config_mode_get(swigCPtr, this);
  }

  public void setDownsamplingPeriod(double value) {
    PabloSDKJNI.Config_downsamplingPeriod_set(swigCPtr, this, value);
  }

  public double getDownsamplingPeriod() {
    return PabloSDKJNI.Config_downsamplingPeriod_get(swigCPtr, this);
  }

  public void setPreprocessingAccelerometerThreshold(double value) {
    PabloSDKJNI.Config_preprocessingAccelerometerThreshold_set(swigCPtr, this, value);
  }

  public double getPreprocessingAccelerometerThreshold() {
    return PabloSDKJNI.Config_preprocessingAccelerometerThreshold_get(swigCPtr, this);
  }

  public void setCrashClassificationCriterion(double value) {
    PabloSDKJNI.Config_crashClassificationCriterion_set(swigCPtr, this, value);
  }

  public double getCrashClassificationCriterion() {
    return PabloSDKJNI.Config_crashClassificationCriterion_get(swigCPtr, this);
  }

  public Config() {
    // A Config built here owns its native object, so delete() or finalization frees it.
    this(PabloSDKJNI.new_Config(), true);
  }

}
