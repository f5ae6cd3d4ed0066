/*
 * Lazily created singleton that, once initialized, owns the context, the normalized endpoint, the
 * HTTP client, a main-thread handler, the preference store and the installed kits. Most accessors
 * throw IllegalStateException until initialize has run. Session changes flow through applySession,
 * which persists the session, notifies kits, restarts a 12-hour periodic sync and starts a
 * settings sync. That sync posts device details and any pending attributes. The settingsSynced
 * flag then stops it from repeating until settingsUpdater, setRegistrationId or a failure clears
 * the flag.
 */
package io.cens.android.sdk.core.internal;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.IKit;
import io.cens.android.sdk.core.Session;
import io.cens.android.sdk.core.auth.HttpAuthenticator;
import io.cens.android.sdk.core.internal.models.SurveyResult;
import io.cens.android.sdk.core.internal.utils.ConfigUtils;
import io.cens.android.sdk.core.internal.utils.ExponentialBackOffRetry;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.LoggingInterceptor;
import io.cens.android.sdk.core.internal.utils.PackageUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public final class CoreManagerImpl implements ICoreManager {
  private static CoreManagerImpl instance = null;

  public static synchronized CoreManagerImpl getInstance() {
    if (instance == null) {
      instance = new CoreManagerImpl();
    }

    return instance;
  }

  private final Set<IKit> installedKits = new HashSet<>();
  private boolean initialized;
  private Context context;
  private String endpoint;
  private RomeroHandler mainHandler;
  private OkHttpClient httpClient;
  private PreferenceStore preferences;

  /**
   * Current attached Session object.
   */
  private volatile Session session;
  /**
   * Guards the session field in getSession, setSession and loadSession; initialize calls
   * applySession without taking it.
   */
  private final Object sessionLock = new Object();

  /**
   * Attached driver and device attributes pending to send to server.
   */
  private volatile Map<String, String> attributes = new HashMap<>();
  /**
   * True after a settings sync succeeds; updateSettings then returns early until settingsUpdater,
   * setRegistrationId or a failed sync sets it back to false.
   */
  private boolean settingsSynced;
  /**
   * Clears settingsSynced before syncing, so changed attributes are still sent after an earlier
   * successful sync.
   */
  private final Runnable settingsUpdater = new Runnable() {
    @Override
    public void run() {
      settingsSynced = false;
      updateSettings();
    }
  };

  /**
   * Passes a SYNC_INTENT_ACTION intent to every kit with no random delay and then re-posts itself,
   * so it repeats every half day until applySession removes it.
   */
  private final Runnable periodicSync = new Runnable() {
    @Override
    public void run() {
      Logger.d("CoreManager", "Periodic syncing required.");
      Logger.flush();
      dispatchPushIntent(new Intent(ICoreManager.SYNC_INTENT_ACTION), false);

      // Schedule next syncing after 12 hours
      mainHandler.postDelayed(this, AlarmManager.INTERVAL_HALF_DAY);
    }
  };

  /**
   * Rejects a second call outside unit tests. initialized is set before the fields are filled, so
   * accessors reached inside applySession do not throw. Registrar.install runs before applySession
   * because the requests built by a settings sync read the core manager from Registrar.
   */
  public void initialize(final Context context, final OkHttpClient httpClient, final String endpoint, final IKit... kits) {
    // Not allows to initialize more than once except in unit testing
    if (initialized && !PackageUtils.isUnitTest()) {
      throw new IllegalStateException("SDK has already been initialized.");
    }

    initialized = true;

    this.context = context;
    this.endpoint = normalizeEndpoint(endpoint);
    // Passing null here gives the client from buildHttpClient with the SDK's default timeouts and
    // interceptors.
    this.httpClient = httpClient != null ? httpClient : buildHttpClient();
    // Looper.getMainLooper() is used, so posted work runs on the main thread whichever thread
    // called initialize.
    this.mainHandler = new RomeroHandler(context, Looper.getMainLooper()).setDozeModeProof(false);
    this.preferences = new PreferenceStore(context);

    for (int i = 0; i < kits.length; i++) {
      this.installedKits.add(kits[i]);
    }

    // Register this core manager for later uses
    Registrar.install(this);

    // The session field is still null here, so a stored session notifies every kit as activated,
    // starts the periodic sync and triggers a settings sync.
    applySession(preferences.loadSession());

    // Display debug info
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Logger.d("CoreManager", "SDK initialized from application. installer=%s",
           PackageUtils.getInstallerPackageName(CoreManagerImpl.this.context));
      }
    });
  }

  public final boolean isInitialized() {
    return initialized;
  }

  @Override
  public final Context getContext() {
    checkInitialized();

    return context;
  }

  @Override
  public final String getEndpoint() {
    checkInitialized();

    return endpoint;
  }

  @Override
  public final Set<IKit> getInstalledKits() {
    checkInitialized();

    return installedKits;
  }

  @Override
  public final String getInstanceId() {
    return getPreferences().getInstanceId();
  }

  @Override
  public final Session getSession() {
    checkInitialized();

    synchronized (sessionLock) {
      return session;
    }
  }

  public final void setSession(final Session session) {
    checkInitialized();

    synchronized (sessionLock) {
      applySession(session);
    }
  }

  /**
   * Attaches arbitrary attribute to automatically upload to server.
   * @param key Attribute key.
   * @param value Attribute value.
   */
  public final void putAttribute(final String key, final String value) {
    checkInitialized();

    // attributes is replaced rather than changed in place: each change builds a new map and swaps
    // the volatile reference, so a running sync reads one whole snapshot. A null or empty value
    // removes the key. Setting a missing key to the empty string still counts as a change, because
    // TextUtils.equals(null, "") is false.
    final String oldValue = attributes.get(key);

    if (!TextUtils.equals(oldValue, value)) {
      final Map<String, String> updated = new HashMap<>(attributes);
      if (TextUtils.isEmpty(value)) {
        updated.remove(key);
      } else {
        updated.put(key, value);
      }
      attributes = updated;

      // Replace any pending settings sync with a new one.
      mainHandler.removeCallbacks(settingsUpdater);
      // With the removeCallbacks just before, at most one settingsUpdater stays queued, so several
      // changes made before the main thread runs it lead to one sync.
      mainHandler.post(settingsUpdater);
    }
  }

  public final PreferenceStore getPreferences() {
    checkInitialized();

    return preferences;
  }

  @Override
  public final RomeroHandler getMainHandler() {
    checkInitialized();

    return mainHandler;
  }

  @Override
  public final OkHttpClient getHttpClient() {
    checkInitialized();

    return httpClient;
  }

  @Override
  public final Observable<JSONObject> uploadSurveyResult(SurveyResult result) {
    checkInitialized();

    // Outside SaaS mode no upload happens, and the caller gets an empty JSON object at once.
    return ConfigUtils.isSaaSMode() ? CensioRequests.uploadSurvey(result) : Observable.just(new JSONObject());
  }


  public final void onPushIntent (Intent intent) {
    dispatchPushIntent(intent, true);
  }

  /**
   * When randomize is set, the work is delayed by 0 to 29,999 ms; the periodic sync passes false.
   * The settings sync runs before the kits see the intent.
   */
  private void dispatchPushIntent(final Intent intent, boolean randomize) {
    checkInitialized();

    // Apply random delay (up to 30 seconds) when requested.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Update settings
        updateSettings();

        for (IKit kit : installedKits) {
          kit.parsePushIntent(intent);
        }
      }
    }, randomize ? randomDelay() : 0);
  }

  public final void syncNow() {
    checkInitialized();

    updateSettings();

    // Force all kits to sync
    for (IKit kit : installedKits) {
      kit.forceSync();
    }

    Logger.flush();
  }

  public final void clearData() {
    checkInitialized();

    for (IKit kit : installedKits) {
      kit.clearData();
    }
  }

  public final void setRegistrationId(String registrationId) {
    checkInitialized();

    // A null id is stored as the empty string. settingsSynced is cleared so that the following
    // sync sends the new id as channel and push_token even after an earlier successful sync.
    preferences.setRegistrationId(TextUtils.isEmpty(registrationId) ? "" : registrationId);

    // Update core settings now.
    settingsSynced = false;
    updateSettings();
  }

  // ---------------------------------------------------------------------------------------------
  // Utilities
  // ---------------------------------------------------------------------------------------------

  public final void loadSession() {
    // Reloads the stored session directly, without the kit callbacks, periodic-sync scheduling or
    // settings sync that applySession performs.
    synchronized (sessionLock) {
      session = preferences.loadSession();
    }
  }

  /**
   * Each call cancels the pending periodic sync, so the 12-hour timer restarts whenever a session
   * is applied. Kit callbacks fire only when the session goes from none to some or back; swapping
   * one session for another only saves it. The field is assigned after the callbacks, so
   * getSession inside onActivated or onTerminated still returns the previous value.
   */
  private void applySession(final Session session) {
    // Stop the periodic sync
    mainHandler.removeCallbacks(periodicSync);

    if (session != null) {
      // Schedule first periodic check after 12 hours
      mainHandler.postDelayed(periodicSync, AlarmManager.INTERVAL_HALF_DAY);

      preferences.saveSession(session);

      if (this.session == null) {
        Logger.i("CoreManager", "Session activated. device_id=%s", session.getDeviceId());

        for (IKit kit : installedKits) {
          kit.onActivated();
        }
      }
    } else {
      preferences.clearSession();

      if (this.session != null) {
        Logger.i("CoreManager", "Session terminated.");

        for (IKit kit : installedKits) {
          kit.onTerminated();
        }
      }
    }

    this.session = session;

    // The settings sync reads the session, so it runs once the new one is set
    if (session != null) {
      updateSettings();
    }
  }

  private void updateSettings() {
    if (PackageUtils.isUnitTest() || getSession() == null || settingsSynced || !ConfigUtils.isSaaSMode()) {
      Logger.d("CoreManager", "Skipping setting updates.");
      return;
    }

    Logger.d("CoreManager", "Updating settings.");
    // fetchDevice runs first, and the pending attributes are sent only after it emits, using the
    // map reference current at that moment. The work runs on the io scheduler and results arrive
    // on the main thread. retryWhen with ExponentialBackOffRetry handles failed attempts before
    // the error callback clears settingsSynced.
    CensioRequests.fetchDevice()
       .flatMap(new Func1<JSONObject, Observable<? extends JSONObject>>() {
         @Override
         public Observable<JSONObject> call(JSONObject jsonObject) {
           final Map<String, String> pending = attributes;
           if (pending.size() > 0) {
             // Also send the attributes to the server if the number of attribute is greater than 0
             return CensioRequests.updateAttributes(pending);
           } else {
             // Ignore this operation if attribute size is 0
             return Observable.just(jsonObject);
           }
         }
       })
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .retryWhen(new ExponentialBackOffRetry(10000, 5, mainHandler))
       .subscribe(new Action1<JSONObject>() {
             @Override
             public void call(JSONObject jsonObject) {
               Logger.d("CoreManager", "Settings updated.");
               settingsSynced = true;
             }
           },
          new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              Logger.e("CoreManager", throwable, "Failed to update settings.");
              settingsSynced = false;
            }
          });
  }

  private void checkInitialized() {
    if (!initialized) {
      throw new IllegalStateException("Contoso SDK has not been initialized. Did you forgot to call initialize()?");
    }
  }

  /**
   * Ensures a trailing slash so that relative paths can be appended: "api" becomes "api/", "api/"
   * stays as it is, and null or empty becomes the empty string.
   */
  private static String normalizeEndpoint(String endpoint) {
    if (!TextUtils.isEmpty(endpoint)) {
      if (endpoint.charAt(endpoint.length() - 1) != '/') {
        endpoint += "/";
      }
    } else {
      endpoint = "";
    }

    return endpoint;
  }

  private static long randomDelay() {
    return new Random().nextInt(30000);
  }

  private static OkHttpClient buildHttpClient() {
    // Default client, used only when initialize receives null: a 10 s connect timeout, 30 s read
    // and write timeouts, HttpAuthenticator for authentication challenges, BASIC request logging
    // and no automatic retry on connection failure.
    return new OkHttpClient.Builder()
       .connectTimeout(10000, TimeUnit.MILLISECONDS)
       .readTimeout(30000, TimeUnit.MILLISECONDS)
       .writeTimeout(30000, TimeUnit.MILLISECONDS)
       .authenticator(new HttpAuthenticator())
       .addNetworkInterceptor(new HttpLoggingInterceptor(new LoggingInterceptor())
                             .setLevel(HttpLoggingInterceptor.Level.BASIC))
       .retryOnConnectionFailure(false)
       .build();
  }
}
