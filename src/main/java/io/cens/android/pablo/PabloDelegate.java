/*
 * Declares the callbacks a delegate given to Pablo.setDelegate can implement. There is one per
 * sensor stream, with the same parameters as the matching Pablo add method. onCrash carries a
 * position, an int prediction, a confidence and two last-GPS values.
 */
package io.cens.android.pablo;

public interface PabloDelegate {

  void onGyro(double timestamp, double x, double y, double z);

  void onAccel(double timestamp, double x, double y, double z);

  void onGravity(double timestamp, double x, double y, double z);

  void onQuaternion(double timestamp, double w, double x, double y, double z);

  void onUserAccel(double timestamp, double x, double y, double z);

  void onRawMag(double timestamp, double x, double y, double z, int isCalibrated, int hardIronBaseline, double softIronBaseline_m00,
                double softIronBaseline_m11, double softIronBaseline_m22);

  void onCalMag(double timestamp, double x, double y, double z, int accuracy);

  void onCrash(double timestamp, double lat, double lon, int predicted,
               double confidence, double lastGpsHFom, double lastGpsBearing);

}
