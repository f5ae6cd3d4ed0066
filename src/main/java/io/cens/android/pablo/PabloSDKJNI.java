/*
 * Declares the static native methods every wrapper in this package calls. If the native library is
 * not loaded before a call, Java throws UnsatisfiedLinkError.
 */
package io.cens.android.pablo;

public class PabloSDKJNI {
  /**
   * Constants and version strings. PabloSDK wraps each one without caching, so every read crosses
   * into native code.
   */
  public final static native String version_get();
  public final static native String crashModelVersion_get();
  public final static native long OFF_get();
  public final static native long DOWNSAMPLE_get();
  public final static native long CRASHES_get();
  public final static native long HIGH_SENSOR_RATE_get();
  public final static native long DEFAULT_get();
  public final static native long ANY_CRASH_MODE_get();
  public final static native int CANDIDATE_get();
  public final static native int CONFIRMED_get();
  public final static native int NO_GPS_DATA_get();
  public final static native int DISCONFIRMED_get();
  /**
   * Returns the raw pointer of a newly allocated Config. Config.delete calls delete_Config at most
   * once per pointer by clearing ownership and zeroing its copy first.
   */
  public final static native long new_Config();
  public final static native void delete_Config(long jarg1);
  /**
   * In each accessor, jarg1 is the native pointer, jarg1_ the Java wrapper holding it, and jarg2
   * the value being set.
   */
  public final static native void Config_mode_set(long jarg1, Config jarg1_, long jarg2);
  public final static native long Config_mode_get(long jarg1, Config jarg1_);
  public final static native void Config_downsamplingPeriod_set(long jarg1, Config jarg1_, double jarg2);
  public final static native double Config_downsamplingPeriod_get(long jarg1, Config jarg1_);
  public final static native void Config_preprocessingAccelerometerThreshold_set(long jarg1, Config jarg1_, double jarg2);
  public final static native double Config_preprocessingAccelerometerThreshold_get(long jarg1, Config jarg1_);
  public final static native void Config_crashClassificationCriterion_set(long jarg1, Config jarg1_, double jarg2);
  public final static native double Config_crashClassificationCriterion_get(long jarg1, Config jarg1_);
  public final static native void delete_Pablo(long jarg1);
  public final static native void setDelegate(long jarg1, Pablo jarg1_, Object jarg2);
  /**
   * In every sample method, jarg2 is the timestamp and the rest follow the order of the matching
   * Pablo method, e.g. x, y, z here.
   */
  public final static native void Pablo_addUserAccelSample(long jarg1, Pablo jarg1_, double jarg2, double jarg3, double jarg4, double jarg5);
  public final static native void Pablo_addAccelSample(long jarg1, Pablo jarg1_, double jarg2, double jarg3, double jarg4, double jarg5);
  public final static native void Pablo_addQuatSample(long jarg1, Pablo jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, double jarg6);
  public final static native void Pablo_addGyroSample(long jarg1, Pablo jarg1_, double jarg2, double jarg3, double jarg4, double jarg5);
  public final static native void Pablo_addGravitySample(long jarg1, Pablo jarg1_, double jarg2, double jarg3, double jarg4, double jarg5);
  public final static native void Pablo_addCalMagSample(long jarg1, Pablo jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, int jarg6);
  /**
   * jarg6 and jarg7 are the int isCalibrated and hardIronBaseline values. jarg8 to jarg10 are the
   * softIronBaseline m00, m11 and m22 values.
   */
  public final static native void Pablo_addRawMagSample(long jarg1, Pablo jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, int jarg6, int jarg7, double jarg8, double jarg9, double jarg10);
  public final static native void Pablo_addGpsSample(long jarg1, Pablo jarg1_, double jarg2, double jarg3, double jarg4, double jarg5, double jarg6);
  public final static native void Pablo_process(long jarg1, Pablo jarg1_);
  /**
   * jarg2 and jarg2_ are the Config pointer, 0 for null, and the Config itself.
   */
  public final static native void Pablo_setConfig(long jarg1, Pablo jarg1_, long jarg2, Config jarg2_);
  /**
   * Returns a raw engine pointer that PabloSDK.create wraps without ownership.
   */
  public final static native long create(long jarg1, Config jarg1_);
}
