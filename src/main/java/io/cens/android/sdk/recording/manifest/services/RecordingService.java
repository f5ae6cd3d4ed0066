/*
 * Android service that keeps the recording engine running and routes event-bus events to it.
 * onCreate registers for events, optionally promotes the service to the foreground, creates a
 * PlayTrackingEngine and schedules a 30-minute heartbeat on RecordingManager's handler. The event
 * handlers turn bus events into engine calls (sync, poke, tick, start, stop, named params) and
 * ConfigEvent states into changes of the recording flag or a self-stop. LocationMap events show or
 * cancel the location and wifi setting notifications. onDestroy reverses the setup: it cancels the
 * notifications and heartbeat, unregisters, stops the engine if still recording and leaves the
 * foreground.
 */
package io.cens.android.sdk.recording.manifest.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.IRecordingKit;
import io.cens.android.sdk.recording.R;
import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.NamedParams;
import io.cens.android.sdk.recording.internal.events.IntentEvent;
import io.cens.android.sdk.recording.internal.events.LocationMap;
import io.cens.android.sdk.recording.internal.events.TickMarker;
import io.cens.android.sdk.recording.internal.events.PauseMarker;
import io.cens.android.sdk.recording.internal.events.ConfigEvent;
import io.cens.android.sdk.recording.internal.events.StartMarker;
import io.cens.android.sdk.recording.internal.events.ShutdownMarker;
import io.cens.android.sdk.recording.internal.statemachine.EngineCallbacks;
import io.cens.android.sdk.recording.internal.statemachine.PlayTrackingEngine;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordingService extends Service {

  private static final String TAG = "RecordingService";

  /**
   * 1,800,000 ms is 30 minutes.
   */
  private static final long HEARTBEAT_INTERVAL_MS = 1800000L;

  private EngineCallbacks recorder;
  private boolean foregroundStarted;
  /**
   * Static, so it is shared across service instances. Set in onCreate and on RECORDING, and
   * cleared by stopRecording and on STOPPED or FATAL_ERROR. stopRecording skips the engine when it
   * is false, so a ShutdownMarker followed by onDestroy stops the engine only once.
   */
  private static boolean recording;

  /**
   * Reposts itself after each run, so poke(false) repeats every 30 minutes until onDestroy removes
   * it; the first run comes a full interval after onCreate.
   */
  private final Runnable heartbeatTask = new Runnable() {
    @Override
    public void run() {
      Logger.d(TAG, "Periodic heartbeat poking required.");
      recorder.poke(false);
      RecordingManager.getInstance().getHandler().postDelayed(this, HEARTBEAT_INTERVAL_MS);
    }
  };

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not offered; callers reach the service through the event bus.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after killing it.
    return START_STICKY;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.i(TAG, "Recording service started.");

    RecordingManager.getInstance().getEventBus().register(this);

    // Create a low priority foreground service notification.
    if (RecordingManager.getInstance().getConfig().getForegroundNotificationId() > 0) {
      Notification notification = createForegroundNotification();
      if (notification != null) {
        startForeground(RecordingManager.getInstance().getConfig().getForegroundNotificationId(),
            notification);
        foregroundStarted = true;
      }
    }

    recorder = new PlayTrackingEngine();

    RecordingManager.getInstance().getHandler().postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);
    recording = true;
  }

  @Override
  public void onDestroy() {
    Logger.w(TAG, "Recording service stopped.");

    // Teardown order: notifications, heartbeat, event-bus unregistration, then the engine stop. No
    // bus event or heartbeat reaches the engine after the stop.
    cancelSettingNotifications();

    RecordingManager.getInstance().getHandler().removeCallbacks(heartbeatTask);

    RecordingManager.getInstance().getEventBus().unregister(this);

    stopRecording();

    if (foregroundStarted) {
      stopForeground(true);
    }
    super.onDestroy();

  }

  /**
   * The SYNC action triggers a sync; any other intent, or a null one, pokes with true, unlike the
   * heartbeat's poke(false).
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(IntentEvent event) {
    if (event.intent != null
        && TextUtils.equals("io.cens.android.intent.action.SYNC", event.intent.getAction())) {
      recorder.sync();
    } else {
      recorder.poke(true);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PauseMarker event) {
    recorder.sync();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TickMarker event) {
    recorder.tick();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NamedParams namedParams) {
    recorder.onNamedParams(namedParams.name, namedParams.params);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(StartMarker event) {
    recorder.start();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ShutdownMarker marker) {
    stopRecording(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final ConfigEvent event) {
    // FATAL_ERROR also unregisters from the bus, then falls through to the STOPPED handling.
    // Because recording is cleared here before stopSelf, the later onDestroy does not call
    // recorder.stop.
    switch (event.config) {
      case FATAL_ERROR:
        RecordingManager.getInstance().getEventBus().unregister(this);
        // falls through
      case STOPPED:
        recording = false;
        stopSelf();
        break;
      case RECORDING:
        recording = true;
        break;
      default:
        // NO OP
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LocationMap locationInfo) {
    // Key 1 holds the location setting state, key 2 the wifi setting state.
    int notificationId = RecordingManager.getInstance().getConfig().getLocationSettingNotificationId();
    // A non-positive id disables this notification. When the setting entry's display flag is true
    // the notification is cancelled; otherwise it is posted, unless none could be built.
    if (notificationId > 0) {
      if (locationInfo.locations.get(RecordingSettings.HIGH_ACCURACY_LOCATION).display) {
        RecordingManager.getInstance().getNotificationManager().cancel(notificationId);
      } else {
        Notification notification = createLocationSettingNotification();
        if (notification != null) {
          RecordingManager.getInstance().getNotificationManager().notify(notificationId, notification);
        }
      }
    }

    notificationId = RecordingManager.getInstance().getConfig().getWifiSettingNotificationId();
    if (notificationId > 0) {
      if (locationInfo.locations.get(RecordingSettings.WIFI).display) {
        RecordingManager.getInstance().getNotificationManager().cancel(notificationId);
      } else {
        Notification notification = createWifiSettingNotification();
        if (notification != null) {
          RecordingManager.getInstance().getNotificationManager().notify(notificationId, notification);
        }
      }
    }
  }

  /**
   * Used by onDestroy, which passes false because the stop did not come from a ShutdownMarker.
   */
  private void stopRecording() {
    stopRecording(false);
  }

  private void stopRecording(boolean fromShutdownEvent) {
    if (recording) {
      recorder.stop(fromShutdownEvent);
      recording = false;
    }
  }

  /**
   * A notification supplied in the config takes precedence. Otherwise one is built only on API 16
   * and above, only if the app label is non-empty and a launch intent exists; below API 16, or on
   * any exception, the result is null and the service stays in the background. Minimum priority
   * and ongoing, so the user cannot swipe it away.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private static Notification createForegroundNotification() {
    Notification notification = RecordingManager.getInstance().getConfig().getForegroundNotification();
    if (notification == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      try {
        Context context = Registrar.getCoreManager().getContext();
        String name = context.getString(context.getApplicationInfo().labelRes);
        PackageManager manager = context.getPackageManager();
        Intent intent =
            manager.getLaunchIntentForPackage(context.getApplicationInfo().packageName);
        if (!TextUtils.isEmpty(name) && intent != null) {
          notification = new Notification.Builder(context)
              .setContentTitle(
                  context.getString(R.string.recording_foreground_notification_title_format, name))
              .setContentText(
                  context.getString(R.string.recording_foreground_notification_desc_format, name))
              .setSmallIcon(RecordingManager.getInstance().getConfig().getForegroundNotificationIcon())
              .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
              .setPriority(Notification.PRIORITY_MIN)
              .setOngoing(true)
              .build();
        }
      } catch (Exception e) {
        Logger.e(TAG, e, "Failed to introspect package.");
      }
    }
    return notification;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private static Notification createLocationSettingNotification() {
    Notification notification = RecordingManager.getInstance().getConfig().getLocationSettingNotification();
    if (notification == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      try {
        Context context = Registrar.getCoreManager().getContext();
        String name = context.getString(context.getApplicationInfo().labelRes);

        if (!TextUtils.isEmpty(name)) {
          notification = new Notification.Builder(context)
              .setTicker(
                  context.getString(R.string.location_setting_notification_ticker))
              .setContentTitle(
                  context
                      .getString(R.string.location_setting_notification_title_format, name))
              .setContentText(context.getString(R.string.location_setting_notification_desc))
              .setSmallIcon(R.drawable.ic_location_disabled)
              .setContentIntent(
                  PendingIntent.getActivity(context, 0, IRecordingKit.LOCATION_SETTING_INTENT, 0))
              .setOnlyAlertOnce(true)
              .build();
        }
      } catch (Exception e) {
        Logger.e(TAG, e, "Failed to introspect package.");
      }
    }
    return notification;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private static Notification createWifiSettingNotification() {
    Notification notification = RecordingManager.getInstance().getConfig().getWifiSettingNotification();
    if (notification == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      try {
        Context context = Registrar.getCoreManager().getContext();
        String name = context.getString(context.getApplicationInfo().labelRes);

        if (!TextUtils.isEmpty(name)) {
          notification = new Notification.Builder(context)
              .setTicker(
                  context.getString(R.string.wifi_setting_notification_ticker))
              .setContentTitle(
                  context
                      .getString(R.string.wifi_setting_notification_title_format, name))
              .setContentText(context.getString(R.string.wifi_setting_notification_desc))
              .setSmallIcon(R.drawable.ic_signal_wifi_off)
              .setContentIntent(
                  PendingIntent.getActivity(context, 0, IRecordingKit.WIFI_SETTING_INTENT, 0))
              .setOnlyAlertOnce(true)
              .build();
        }
      } catch (Exception e) {
        Logger.e(TAG, e, "Failed to introspect package.");
      }
    }
    return notification;
  }

  /**
   * Cancels both setting notifications whatever their current state; non-positive ids are skipped,
   * as in the LocationMap handler.
   */
  private static void cancelSettingNotifications() {
    int notificationId = RecordingManager.getInstance().getConfig().getLocationSettingNotificationId();
    if (notificationId > 0) {
      RecordingManager.getInstance().getNotificationManager().cancel(notificationId);
    }
    notificationId = RecordingManager.getInstance().getConfig().getWifiSettingNotificationId();
    if (notificationId > 0) {
      RecordingManager.getInstance().getNotificationManager().cancel(notificationId);
    }
  }

}
