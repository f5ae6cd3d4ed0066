/*
 * Feeds motion and location samples from the event bus into a native Pablo detector and
 * republishes what the detector reports back as event-bus batches and collision events. register
 * creates a dedicated handler and builds the Pablo instance on it, and the onEvent handlers post
 * their work to that handler, so processSamples only runs there. The delegate callbacks collect
 * points in one buffer per sensor and post a copy as a RecordingBatch with paused=false each time
 * a buffer reaches 45 points, while incoming batches are fed to Pablo only when paused is true.
 * onCrash always posts a collision event point, and when the crash is confirmed it also posts a
 * location with speed and a schedule change. The static block loads the native libraries, and if
 * that fails, register and unregister do nothing.
 */
package io.cens.android.sdk.recording.internal.pablo;

import android.location.Location;
import android.os.Handler;

import io.cens.android.pablo.Config;
import io.cens.android.pablo.Pablo;
import io.cens.android.pablo.PabloDelegate;
import io.cens.android.pablo.PabloSDK;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.MessagingUtils;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.Registration;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.events.RecordingBatch;
import io.cens.android.sdk.recording.internal.events.LocationSpeed;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;
import io.cens.android.sdk.recording.models.CensioLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PabloManager implements PabloDelegate, Registration {

  private static final String TAG = "PabloManager";

  /**
   * Points collected per sensor before a batch is posted; also the initial capacity of every
   * buffer.
   */
  private static final int BUFFER_LEN = 45;

  /**
   * There is one buffer per sensor type, so each posted batch carries a single SensorType. Each
   * buffer is copied into a new list before posting and then cleared, so the posted batch does not
   * change when the buffer is reused.
   */
  private final List<TrackingPoint> userAccelBuffer = new ArrayList<>(
      BUFFER_LEN);
  private final List<TrackingPoint> accelBuffer = new ArrayList<>(BUFFER_LEN);
  private final List<TrackingPoint> quaternionBuffer = new ArrayList<>(
      BUFFER_LEN);
  private final List<TrackingPoint> gyroBuffer = new ArrayList<>(BUFFER_LEN);
  private final List<TrackingPoint> gravityBuffer = new ArrayList<>(BUFFER_LEN);
  private final List<TrackingPoint> calMagBuffer = new ArrayList<>(BUFFER_LEN);
  private final List<TrackingPoint> magBuffer = new ArrayList<>(BUFFER_LEN);

  /**
   * Created in register; all Pablo access and sessionContext updates are posted to it so they run
   * on one thread.
   */
  private Handler handler;
  private Pablo pablo;
  /**
   * Mode the current Pablo config was built with; processSamples compares it with the feature
   * checker so the config is rebuilt only when the mode actually changes.
   */
  private boolean fullModeActive;
  /**
   * Latest settings from SettingsEvent, stamped onto every TrackingPoint built in the callbacks;
   * while it is null, processSamples drops every incoming sample.
   */
  private TrackingStatefulContext sessionContext;
  /**
   * Static because only the class initializer sets it; once true, register and unregister skip
   * event-bus registration and handler setup.
   */
  private static boolean librariesUnavailable;

  /**
   * Pablo creation is posted rather than run inline, so it executes on the handler thread ahead of
   * any sample work posted to the same handler later.
   */
  @Override
  public void register() {
    if (!librariesUnavailable) {
      RecordingManager.getInstance().getEventBus().register(this);
      handler = MessagingUtils.createHandler("pablo");
      handler.post(new Runnable() {
        @Override
        public void run() {
          fullModeActive = RecordingManager.getInstance().getFeatureChecker().isFullModeEnabled();
          pablo = PabloSDK.create(createConfig(fullModeActive));
          pablo.setDelegate(PabloManager.this);
        }

      });
    }
  }

  /**
   * Deletion and handler disposal are posted, so they run after sample work already queued on the
   * handler. Event-bus unregistration happens right away on the calling thread.
   */
  @Override
  public void unregister() {
    if (!librariesUnavailable) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // The field is nulled after delete, so a second posted teardown does not delete twice.
          if (pablo != null) {
            pablo.delete();
            pablo = null;
          }
          MessagingUtils.disposeHandler(handler);
        }
      });
      RecordingManager.getInstance().getEventBus().unregister(this);
    }
  }

  /**
   * Wraps the single live sample in a one-element list and passes the sample's own type, so it
   * goes through the same path as batched samples.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final LocationSampleEvent event) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        processSamples(event.sample.getType(), new ArrayList<TrackingPoint>() {{
          add(event.sample);
        }});
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final RecordingBatch batch) {
    // Only paused batches are fed to Pablo; the batches this class posts itself carry false, so
    // they are not looped back into the detector.
    if (batch.paused) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          processSamples(batch.transition, batch.samples);
        }
      });
    }
  }

  /**
   * No thread mode is given, so this runs on the posting thread; the write is moved onto the
   * handler so it happens on the same thread where processSamples reads the field.
   */
  @Subscribe
  public void onEvent(final SettingsEvent event) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        sessionContext = event.settings;
      }
    });
  }

  /**
   * Pablo callback: the seconds timestamp is converted to milliseconds and the doubles are
   * narrowed to float. On the 45th point the buffer is flushed; for example, with 44 points held,
   * one more makes size 45 >= 45, so a 45-point batch is posted and the buffer empties. The other
   * sensor callbacks follow the same pattern.
   */
  @Override
  public void onUserAccel(final double timeSeconds, double x, double y, double z) {
    float[] sample = {(float) x, (float) y, (float) z};
    userAccelBuffer.add(new TrackingPoint.TrackingPointBuilder(
        TrackingPoint.SensorType.USER_ACCELERATION, sessionContext, TimeUtils.getTimestampMs(timeSeconds))
        .setSensorSample(sample).build());
    if (userAccelBuffer.size() >= BUFFER_LEN) {
      List<TrackingPoint> batch = new ArrayList<>(userAccelBuffer);
      RecordingManager.getInstance().getEventBus()
          .post(new RecordingBatch(TrackingPoint.SensorType.USER_ACCELERATION, batch, false));
      userAccelBuffer.clear();
    }
  }

  @Override
  public void onAccel(final double timeSeconds, double x, double y, double z) {
    float[] sample = {(float) x, (float) y, (float) z};
    accelBuffer.add(new TrackingPoint.TrackingPointBuilder(
        TrackingPoint.SensorType.ACCELEROMETER, sessionContext, TimeUtils.getTimestampMs(timeSeconds))
        .setSensorSample(sample).build());
    if (accelBuffer.size() >= BUFFER_LEN) {
      List<TrackingPoint> batch = new ArrayList<>(accelBuffer);
      RecordingManager.getInstance().getEventBus()
          .post(new RecordingBatch(TrackingPoint.SensorType.ACCELEROMETER, batch, false));
      accelBuffer.clear();
    }
  }

  @Override
  public void onQuaternion(final double timeSeconds, double q0, double q1, double q2, double q3) {
    // Four components, matching the four values read back in the QUATERNION case of
    // processSamples.
    float[] sample = {(float) q0, (float) q1, (float) q2, (float) q3};
    quaternionBuffer.add(new TrackingPoint.TrackingPointBuilder(
        TrackingPoint.SensorType.QUATERNION, sessionContext, TimeUtils.getTimestampMs(timeSeconds))
        .setSensorSample(sample).build());
    if (quaternionBuffer.size() >= BUFFER_LEN) {
      List<TrackingPoint> batch = new ArrayList<>(quaternionBuffer);
      RecordingManager.getInstance().getEventBus()
          .post(new RecordingBatch(TrackingPoint.SensorType.QUATERNION, batch, false));
      quaternionBuffer.clear();
    }
  }

  @Override
  public void onGyro(final double timeSeconds, double x, double y, double z) {
    float[] sample = {(float) x, (float) y, (float) z};
    gyroBuffer.add(new TrackingPoint.TrackingPointBuilder(
        TrackingPoint.SensorType.GYROSCOPE, sessionContext, TimeUtils.getTimestampMs(timeSeconds))
        .setSensorSample(sample).build());
    if (gyroBuffer.size() >= BUFFER_LEN) {
      List<TrackingPoint> batch = new ArrayList<>(gyroBuffer);
      RecordingManager.getInstance().getEventBus()
          .post(new RecordingBatch(TrackingPoint.SensorType.GYROSCOPE, batch, false));
      gyroBuffer.clear();
    }
  }

  @Override
  public void onGravity(final double timeSeconds, double x, double y, double z) {
    float[] sample = {(float) x, (float) y, (float) z};
    gravityBuffer.add(new TrackingPoint.TrackingPointBuilder(
        TrackingPoint.SensorType.GRAVITY, sessionContext, TimeUtils.getTimestampMs(timeSeconds))
        .setSensorSample(sample).build());
    if (gravityBuffer.size() >= BUFFER_LEN) {
      List<TrackingPoint> batch = new ArrayList<>(gravityBuffer);
      RecordingManager.getInstance().getEventBus()
          .post(new RecordingBatch(TrackingPoint.SensorType.GRAVITY, batch, false));
      gravityBuffer.clear();
    }
  }

  /**
   * magneticAccuracy is not stored; processSamples passes -1 in its place when replaying.
   */
  @Override
  public void onCalMag(final double timeSeconds, double x, double y, double z,
                       int magneticAccuracy) {
    float[] sample = {(float) x, (float) y, (float) z};
    calMagBuffer.add(new TrackingPoint.TrackingPointBuilder(
        TrackingPoint.SensorType.CALIBRATED_MAGNETOMETER, sessionContext, TimeUtils.getTimestampMs(timeSeconds))
        .setSensorSample(sample).build());
    if (calMagBuffer.size() >= BUFFER_LEN) {
      List<TrackingPoint> batch = new ArrayList<>(calMagBuffer);
      RecordingManager.getInstance().getEventBus()
          .post(new RecordingBatch(TrackingPoint.SensorType.CALIBRATED_MAGNETOMETER, batch, false));
      calMagBuffer.clear();
    }
  }

  @Override
  public void onRawMag(final double timeSeconds, double rawMx, double rawMy, double rawMz,
                       int rawAccuracy, int calibrationAccuracy,
                       double biasX, double biasY, double biasZ) {
    // Indices 0-2 are the raw axes and 3-5 are the bias, which is the layout processSamples reads
    // back. Both accuracy ints are dropped and replayed as -1.
    float[] sample = {(float) rawMx, (float) rawMy, (float) rawMz, (float) biasX,
        (float) biasY, (float) biasZ};
    magBuffer.add(new TrackingPoint.TrackingPointBuilder(
        TrackingPoint.SensorType.MAGNETOMETER, sessionContext, TimeUtils.getTimestampMs(timeSeconds))
        .setSensorSample(sample).build());
    if (magBuffer.size() >= BUFFER_LEN) {
      List<TrackingPoint> batch = new ArrayList<>(magBuffer);
      RecordingManager.getInstance().getEventBus()
          .post(new RecordingBatch(TrackingPoint.SensorType.MAGNETOMETER, batch, false));
      magBuffer.clear();
    }
  }

  @Override
  public void onCrash(final double timeSeconds, final double magnitude,
                      final double probability, final int confirmed,
                      final double lat, final double lon, final double horizontalAccuracy) {

    Logger.d(TAG, "Crash detected. confirmed=%d", confirmed);

    // Computed once so the event point and the confirmed location share the same timestamp.
    final long time = TimeUtils.getTimestampMs(timeSeconds);
    // Posted whatever the confirmed value is. This class's own LocationSampleEvent handler
    // receives the point too, but its EVENT type hits the default branch in processSamples, so
    // nothing is fed back to Pablo.
    TrackingPoint event = new TrackingPoint.TrackingPointBuilder(
        TrackingPoint.SensorType.EVENT, sessionContext, time)
        .setBatteryLevel(BatteryUtils.getBatteryLevel())
        .setEventType("collision")
        .setExtras(new HashMap<String, Object>() {{
          put("magnitude", magnitude);
          put("probability", probability);
          put("confirmed", confirmed);
          put("lat", lat);
          put("lon", lon);
          put("horizontalAccuracy", horizontalAccuracy);
        }}).build();
    RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(event));

    // Only a confirmed value equal to the SDK's CONFIRMED constant goes further: it produces a
    // location from the crash coordinates, paired with the magnitude, and then a schedule change.
    if (confirmed == PabloSDK.getCONFIRMED()) {
      // only propagate if confirmed
      Logger.i(TAG, "Crash confirmed.");
      Location location = new Location("gps");
      location.setTime(time);
      location.setLatitude(lat);
      location.setLongitude(lon);
      location.setAccuracy((float) horizontalAccuracy);
      RecordingManager.getInstance().getEventBus()
          .post(new LocationSpeed(new CensioLocation.Builder(location, TimeZone.getDefault())
                  .setBatteryLevel(BatteryUtils.getBatteryLevel()).build(),
              magnitude));
      RecordingManager.getInstance().getEventBus().post(new ScheduleChangedEvent());
    }
  }

  /**
   * Runs on the handler thread. Before the samples are added, the full-mode flag is checked again
   * and the Pablo config is swapped in place if the flag changed. All samples in one call share
   * the same type.
   */
  private void processSamples(TrackingPoint.SensorType type, List<TrackingPoint> samples) {
    if (sessionContext != null) {
      boolean newFullMode = RecordingManager.getInstance().getFeatureChecker().isFullModeEnabled();
      if (newFullMode != fullModeActive) {
        pablo.setConfig(createConfig(newFullMode));
        fullModeActive = newFullMode;
      }
      for (TrackingPoint sample : samples) {
        switch (type) {
          case USER_ACCELERATION:
            pablo.addUserAccelSample(sample.getTimestampSeconds(),
                sample.getSensorSample()[0], sample.getSensorSample()[1],
                sample.getSensorSample()[2]);
            break;
          case ACCELEROMETER:
            pablo.addAccelSample(sample.getTimestampSeconds(),
                sample.getSensorSample()[0], sample.getSensorSample()[1],
                sample.getSensorSample()[2]);
            break;
          case GYROSCOPE:
            pablo.addGyroSample(sample.getTimestampSeconds(),
                sample.getSensorSample()[0], sample.getSensorSample()[1],
                sample.getSensorSample()[2]);
            break;
          case GRAVITY:
            pablo.addGravitySample(sample.getTimestampSeconds(),
                sample.getSensorSample()[0], sample.getSensorSample()[1],
                sample.getSensorSample()[2]);
            break;
          case QUATERNION:
            pablo.addQuatSample(sample.getTimestampSeconds(),
                sample.getSensorSample()[0], sample.getSensorSample()[1],
                sample.getSensorSample()[2], sample.getSensorSample()[3]);
            break;
          // The accuracy argument is -1 because onCalMag does not keep it.
          case CALIBRATED_MAGNETOMETER:
            pablo.addCalMagSample(sample.getTimestampSeconds(),
                sample.getSensorSample()[0], sample.getSensorSample()[1],
                sample.getSensorSample()[2], -1);
            break;
          case MAGNETOMETER:
            // The two accuracy arguments are -1 because onRawMag does not keep them; indices 3-5
            // are the stored bias values.
            pablo.addRawMagSample(sample.getTimestampSeconds(),
                sample.getSensorSample()[0], sample.getSensorSample()[1],
                sample.getSensorSample()[2], -1, -1,
                sample.getSensorSample()[3], sample.getSensorSample()[4],
                sample.getSensorSample()[5]);
            break;
          // Uses the speed, latitude, longitude and accuracy of the sample's location.
          case GPS:
            pablo.addGpsSample(sample.getTimestampSeconds(), sample.getLocation().getSpeed(),
                sample.getLocation().getLatitude(), sample.getLocation().getLongitude(),
                sample.getLocation().getAccuracy());
            break;
          default:
            // Return rather than break: because every sample in the call has the same type, an
            // unsupported type such as EVENT leaves the method without adding anything or calling
            // process.
            return;
        }
        // process runs once per sample, immediately after each add.
        pablo.process();
      }
    }
  }

  private static Config createConfig(boolean fullMode) {
    Config config = new Config();
    // The double literal makes this floating-point division (about 0.111); with int literals 1 / 9
    // would be 0.
    config.setDownsamplingPeriod(1 / 9d);
    // DEFAULT mode when full mode is enabled, DOWNSAMPLE otherwise.
    config.setMode(fullMode ? PabloSDK.getDEFAULT() : PabloSDK.getDOWNSAMPLE());
    return config;
  }

  static {
    try {
      // The shared C++ runtime is loaded before pablo. A failure of either load marks the
      // libraries unavailable, even if the first load succeeded.
      System.loadLibrary("c++_shared");
      System.loadLibrary("pablo");
    } catch (UnsatisfiedLinkError exception) {
      Logger.e(TAG, exception, "Failed to load shared libraries.");
      librariesUnavailable = true;
    }
  }
}
