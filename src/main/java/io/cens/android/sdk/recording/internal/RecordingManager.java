/*
 * Process-wide singleton that gathers the recording module's shared services: Android system
 * managers, an EventBus, stored preferences, feature flags, handlers and Rx schedulers.
 * Construction reads the application context through Registrar, so the core manager must be
 * available before the first getInstance call. Device readiness (usage stats, Bluetooth, Wi-Fi,
 * location) and permission results are computed on demand and cached as sticky events on the bus.
 * Reads go through the load methods under one lock, so a missing snapshot is computed and posted
 * only once. postStatus and the force flags refresh these cached snapshots.
 */
package io.cens.android.sdk.recording.internal;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.MessagingUtils;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.IRecordingCollector;
import io.cens.android.sdk.recording.RecordingConfig;
import io.cens.android.sdk.recording.RecordingEventBusIndex;
import io.cens.android.sdk.recording.internal.events.IntCounts;
import io.cens.android.sdk.recording.internal.events.LocationMap;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.internal.config.RecordingSettings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RecordingManager {
    /**
     * Only getInstance assigns this, so once built the same context, bus and handlers stay in use.
     */
    private static RecordingManager instance = null;

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized RecordingManager getInstance() {
        if (instance == null) {
            instance = new RecordingManager();
        }
        return instance;
    }

    /**
     * Volatile so that a config or collector set on one thread is seen by other threads without
     * locking. The default is a builder's untouched configuration.
     */
    private volatile RecordingConfig config = new RecordingConfig.Builder().build();
    private volatile IRecordingCollector collector;

    private final EventBus eventBus;
    private final RecordingPreferences preferences;
    private final RecordingSettings featureChecker;
    private final LocationManager locationManager;
    private final PowerManager powerManager;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private final SensorManager sensorManager;
    private final NotificationManager notificationManager;
    private final TelephonyManager telephonyManager;
    private final WindowManager windowManager;
    private final RomeroHandler mainHandler;
    private final RomeroHandler trackingHandler;
    private final Scheduler trackingScheduler;

    /**
     * Serialises the check-then-post steps on sticky events in postStatus and both load methods,
     * so two threads cannot both find the cache empty and post different snapshots.
     */
    private final Object lock = new Object();

    private RecordingManager() {
        // The index lists the @Subscribe methods of the SDK's subscribers; others are found by
        // reflection.
        eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).eventInheritance(false).addIndex(new RecordingEventBusIndex()).build();
        // The preferences, system services and handlers below all use the context from Registrar's
        // core manager.
        preferences = new RecordingPreferences(Registrar.getCoreManager().getContext());
        featureChecker = new RecordingSettings();
        locationManager = (LocationManager) Registrar.getCoreManager().getContext().getSystemService(Context.LOCATION_SERVICE);
        powerManager = (PowerManager) Registrar.getCoreManager().getContext().getSystemService(Context.POWER_SERVICE);
        wifiManager = (WifiManager) Registrar.getCoreManager().getContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) Registrar.getCoreManager().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        sensorManager = (SensorManager) Registrar.getCoreManager().getContext().getSystemService(Context.SENSOR_SERVICE);
        notificationManager = (NotificationManager) Registrar.getCoreManager().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        windowManager = (WindowManager) Registrar.getCoreManager().getContext().getSystemService(Context.WINDOW_SERVICE);
        telephonyManager = (TelephonyManager) Registrar.getCoreManager().getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Binds to the main looper, whichever thread first calls getInstance.
        mainHandler = new RomeroHandler(Registrar.getCoreManager().getContext(), Looper.getMainLooper());
        // Tracking work runs on its own looper thread, created by MessagingUtils, and the handler
        // is given a 30000 ms exact threshold.
        trackingHandler = new RomeroHandler(Registrar.getCoreManager().getContext(), MessagingUtils.createHandler("kit-recording-tracking").getLooper()).setExactThresholdMillis(30000L);
        // The scheduler targets the same looper as trackingHandler, so Rx tracking work and
        // handler messages run one after another on that single thread.
        trackingScheduler = AndroidSchedulers.from(trackingHandler.getBackingHandler().getLooper());
        // Posts an initial status snapshot, so a sticky LocationMap exists as soon as the manager
        // does.
        postStatus();
    }

    public final void setConfig(RecordingConfig config) {
        this.config = config;
    }

    public final RecordingConfig getConfig() {
        return config;
    }

    public final void setCollector(IRecordingCollector collector) {
        this.collector = collector;
    }

    public final IRecordingCollector getCollector() {
        return collector;
    }

    public final EventBus getEventBus() {
        return eventBus;
    }

    public final RecordingPreferences getPreferences() {
        return preferences;
    }

    public final RecordingSettings getFeatureChecker() {
        return featureChecker;
    }

    public final LocationManager getLocationManager() {
        return locationManager;
    }

    public final PowerManager getPowerManager() {
        return powerManager;
    }

    public final SensorManager getSensorManager() {
        return sensorManager;
    }

    public final WifiManager getWifiManager() {
        return wifiManager;
    }

    public final ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public final NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public final WindowManager getWindowManager() {
        return windowManager;
    }

    public final TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    public final RomeroHandler getHandler() {
        return mainHandler;
    }

    public final RomeroHandler getTrackingHandler() {
        return trackingHandler;
    }

    public final Scheduler getMainScheduler() {
        // Under unit tests work runs synchronously on the calling thread; otherwise it runs on the
        // Android main thread. getIoScheduler follows the same rule with the IO pool.
        return PackageUtils.isUnitTest() ? Schedulers.immediate() : AndroidSchedulers.mainThread();
    }

    public final Scheduler getIoScheduler() {
        return PackageUtils.isUnitTest() ? Schedulers.immediate() : Schedulers.io();
    }

    public final void postStatus() {
        synchronized (lock) {
            // Always recomputes and replaces the sticky LocationMap, whereas loadStatus reuses any
            // existing one.
            eventBus.postSticky(createStatus());
        }
    }

    public final Map<Integer, TrackingSetting> getStatus() {
        return loadStatus(false);
    }

    /**
     * With force, removeStickyEvent is called first. If getStickyEvent then returns null, a fresh status is
     * computed, passed to postSticky and returned.
     */
    public final Map<Integer, TrackingSetting> loadStatus(boolean force) {
        synchronized (lock) {
            if (force) {
                eventBus.removeStickyEvent(LocationMap.class);
            }

            LocationMap statuses = eventBus.getStickyEvent(LocationMap.class);
            if (statuses == null) {
                statuses = createStatus();
                eventBus.postSticky(statuses);
            }

            // Returns the map inside the cached event, so repeated reads return the same map until
            // the event is replaced.
            return statuses.locations;
        }
    }

    /**
     * Builds an ordered snapshot keyed by the public RecordingSettings constants, with two
     * booleans per entry that are combined differently for each setting. For example, with GPS on
     * and network location off, HIGH_ACCURACY_LOCATION gets (false, true).
     */
    public final Map<Integer, TrackingSetting> computeStatus() {
        Map<Integer, TrackingSetting> statuses;
        // In unit tests both location providers count as enabled, and the real LocationManager is
        // not queried.
        boolean isGpsEnabled = (PackageUtils.isUnitTest() || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        boolean isNetworkEnabled = (PackageUtils.isUnitTest() || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        boolean isWifiAvailable = isWifiAvailable(this);
        // Without a Bluetooth adapter getDefaultAdapter returns null, and Bluetooth is then
        // reported as disabled instead of throwing.
        boolean isBluetoothEnabled = BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
        statuses = new LinkedHashMap<>();
        // Usage stats appear only when this flag is on, and are inserted first so they lead the
        // LinkedHashMap's order.
        if (featureChecker.isFlagTwo()) {
            boolean hasUsageStatsAccess = hasUsageStatsAccess();
            statuses.put(io.cens.android.sdk.recording.RecordingSettings.USAGE_STATS, new TrackingSetting(hasUsageStatsAccess, hasUsageStatsAccess));
        }
        statuses.put(io.cens.android.sdk.recording.RecordingSettings.BLUETOOTH, new TrackingSetting(isBluetoothEnabled, isBluetoothEnabled));
        // With Wi-Fi available but network location off, this entry gets (true, false).
        statuses.put(io.cens.android.sdk.recording.RecordingSettings.WIFI, new TrackingSetting(isWifiAvailable, isNetworkEnabled && isWifiAvailable));
        statuses.put(io.cens.android.sdk.recording.RecordingSettings.HIGH_ACCURACY_LOCATION, new TrackingSetting(isGpsEnabled && isNetworkEnabled, isGpsEnabled));
        return statuses;
    }

    @TargetApi(21)
    private static boolean hasUsageStatsAccess() {
        if (Build.VERSION.SDK_INT >= 21) {
            AppOpsManager appManager = (AppOpsManager) Registrar.getCoreManager().getContext().getSystemService(Context.APP_OPS_SERVICE);
            // Checks the app op for this process's uid and package; checkOpNoThrow returns a mode
            // instead of throwing, and only MODE_ALLOWED counts as access.
            int mode = appManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), Registrar.getCoreManager().getContext().getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        }
        // Below API 21 no usage stats access check is done.
        return true;
    }

    /**
     * Wraps a fresh computeStatus result in the LocationMap type that is kept on the bus as a
     * sticky event.
     */
    private LocationMap createStatus() {
        return new LocationMap(computeStatus());
    }

    public final Map<String, Integer> getPermissions() {
        return loadPermissions(false);
    }

    /**
     * Uses the same cache-or-compute steps as loadStatus, applied to the sticky IntCounts event
     * holding permission results. With force, the cached event is dropped first.
     */
    public final Map<String, Integer> loadPermissions(boolean force) {
        synchronized (lock) {
            if (force) {
                eventBus.removeStickyEvent(IntCounts.class);
            }
            IntCounts permissions = eventBus.getStickyEvent(IntCounts.class);
            if (permissions == null) {
                permissions = createPermissions();
                eventBus.postSticky(permissions);
            }
            return permissions.counts;
        }
    }

    public final Map<String, Integer> computePermissions() {
        Map<String, Integer> permissions = new LinkedHashMap<>();
        // The initial 0 is overwritten by the loop below with the result of
        // PackageUtils.checkPermission for each key.
        permissions.put("android.permission.ACCESS_FINE_LOCATION", 0);
        permissions.put("android.permission.READ_PHONE_STATE", 0);
        if (featureChecker.isFlagThree()) {
            permissions.put("android.permission.READ_SMS", 0);
        }
        // Replacing values of existing keys while iterating keySet does not change the map's
        // structure, so no ConcurrentModificationException occurs.
        for (String key : permissions.keySet()) {
            permissions.put(key, PackageUtils.checkPermission(Registrar.getCoreManager().getContext(), key));
        }
        return permissions;
    }

    private IntCounts createPermissions() {
        return new IntCounts(computePermissions());
    }

    @TargetApi(18)
    private static boolean isWifiAvailable(RecordingManager manager) {
        boolean isAvailable = false;
        // Without ACCESS_WIFI_STATE the method returns true without querying WifiManager.
        if (PackageUtils.isPermissionGranted(Registrar.getCoreManager().getContext(), "android.permission.ACCESS_WIFI_STATE")) {
            // Before API 18, and in unit tests, only the Wi-Fi switch counts. From API 18,
            // scan-always mode also counts, so Wi-Fi off with background scanning on still gives
            // true.
            if (PackageUtils.isUnitTest() || Build.VERSION.SDK_INT < 18) {
                isAvailable = manager.getWifiManager().isWifiEnabled();
            } else {
                if (manager.getWifiManager().isScanAlwaysAvailable() || manager.getWifiManager().isWifiEnabled()) {
                    isAvailable = true;
                }
            }
        } else {
            isAvailable = true;
        }
        return isAvailable;
    }
}
