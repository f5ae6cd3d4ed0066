/*
 * Wraps a native processing engine. Callers set a delegate and a Config, feed timestamped samples
 * through the add methods, and call process(). The sample kinds are accelerometer, user
 * acceleration, gravity, gyroscope, quaternion, calibrated and raw magnetometer, and GPS. Each
 * method passes the stored pointer and this object to PabloSDKJNI. Ownership follows the same
 * delete/finalize rule as Config.
 */
package io.cens.android.pablo;

public class Pablo {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected Pablo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Pablo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Instances made by PabloSDK.create are built with ownership false, so for them this only zeroes
   * the pointer and never calls delete_Pablo.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PabloSDKJNI.delete_Pablo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDelegate(Object delegate) {
    // The delegate is typed as Object. PabloDelegate declares callbacks whose parameter lists
    // match these sample inputs, plus onCrash.
    PabloSDKJNI.setDelegate(swigCPtr, this, delegate);
  }

  public void addUserAccelSample(double timestamp, double x, double y, double z) {
    PabloSDKJNI.Pablo_addUserAccelSample(swigCPtr, this, timestamp, x, y, z);
  }

  public void addAccelSample(double timestamp, double x, double y, double z) {
    PabloSDKJNI.Pablo_addAccelSample(swigCPtr, this, timestamp, x, y, z);
  }

  /**
   * w comes before x, y and z, and PabloSDKJNI receives them in that order.
   */
  public void addQuatSample(double timestamp, double w, double x, double y, double z) {
    PabloSDKJNI
        .Pablo_addQuatSample(swigCPtr, this, timestamp, w, x, y, z);
  }

  public void addGyroSample(double timestamp, double x, double y, double z) {
    PabloSDKJNI.Pablo_addGyroSample(swigCPtr, this, timestamp, x, y, z);
  }

  public void addGravitySample(double timestamp, double x, double y, double z) {
    PabloSDKJNI.Pablo_addGravitySample(swigCPtr, this, timestamp, x, y, z);
  }

  public void addCalMagSample(double timestamp, double x, double y, double z,
                              int accuracy) {
    PabloSDKJNI.Pablo_addCalMagSample(swigCPtr, this, timestamp, x, y, z,
        accuracy);
  }

  public void addRawMagSample(double timestamp, double x, double y, double z,
                              int isCalibrated, int hardIronBaseline, double softIronBaseline_m00, double softIronBaseline_m11,
                              double softIronBaseline_m22) {
    PabloSDKJNI.Pablo_addRawMagSample(swigCPtr, this, timestamp, x, y, z,
        isCalibrated, hardIronBaseline, softIronBaseline_m00,
        softIronBaseline_m11, softIronBaseline_m22);
  }

  public void addGpsSample(double timestamp, double latitude,
                           double longitude, double altitude, double horizontalAccuracy) {
    PabloSDKJNI.Pablo_addGpsSample(swigCPtr, this, timestamp, latitude,
        longitude, altitude, horizontalAccuracy);
  }

  public void process() {
    PabloSDKJNI.Pablo_process(swigCPtr, this);
  }

  public void setConfig(Config c) {
    // A null Config is sent as pointer 0 together with null.
    PabloSDKJNI.Pablo_setConfig(swigCPtr, this, Config.getCPtr(c), c);
  }

}
