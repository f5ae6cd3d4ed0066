package io.cens.android.app;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.instabug.library.Instabug;
import com.squareup.leakcanary.RefWatcher;
import com.urbanairship.UAirship;

import dagger.Lazy;

import io.cens.android.app.core.events.LoginEvent;
import io.cens.android.app.core.events.LogoutEvent;
import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.IManager;
import io.cens.android.app.core2.analytics.AnalyticsProperties;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.config.IRemoteConfig;
import io.cens.android.app.core2.config.RemoteConfigProperties;
import io.cens.android.app.core2.events.ConfigChangedEvent;
import io.cens.android.app.core2.helper.LogoutHelper;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.modules.DaggerAppComponent;
import io.cens.android.app.modules.AppModule;
import io.cens.android.app.modules.ConfigModule;
import io.cens.android.app.modules.GeocoderModule;
import io.cens.android.app.modules.NetworkModule;
import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.core.logging.ILogger;
import io.cens.android.sdk.recording.RecordingKit;
import io.cens.android.sdk.ubi.UBIKit;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The app: builds the object graph, starts the SDK with its recording and UBI kits, the managers and
 * the outside services, and follows config, login and logout events.
 */
public class CensioApplication extends Application {

    /** The server the SDK talks to (the system property io.cens.server.url points it elsewhere). */
    static final String SDK_ENDPOINT = "https://api.service.example/";

    AppSharedPreferences preferences;
    OkHttpClient httpClient;
    Lazy<ILocationObserver> locationObserver;
    Lazy<ILogger> logger;
    Lazy<IRemoteConfig> remoteConfig;
    Lazy<IAnalyticsTracker> analyticsTracker;
    RomeroHandler romeroHandler;
    LogoutHelper logoutHelper;
    List<IManager> managers;

    private AppComponent component;

    /**
     * The graph of the app that the given context belongs to.
     */
    public static AppComponent getComponent(Context context) {
        return ((CensioApplication) context.getApplicationContext()).component;
    }

    /**
     * No leak analysis runs in this build, so fragments are watched by the disabled watcher.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return RefWatcher.DISABLED;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Outside services: crash reports, bug reports, push
        Fabric.with(this, new Crashlytics());
        new Instabug.Builder(this, "YOUR_INSTABUG_TOKEN").build();
        UAirship.takeOff(this);

        DaggerAppComponent.AppComponentBuilder builder = DaggerAppComponent.builder();
        builder.appModule = new AppModule(this);
        builder.networkModule = new NetworkModule();
        builder.configModule = new ConfigModule();
        builder.geocoderModule = new GeocoderModule();
        component = new DaggerAppComponent(builder);
        component.injectCensioApplication(this);

        // The remote logger reads the SDK's context, so the SDK starts first
        SessionManager.getInstance().initialize(this, httpClient, Environment.serverUrl(SDK_ENDPOINT),
                new RecordingKit(), new UBIKit());
        SessionManager.getInstance().setLogger(logger.get());

        // A changed flavor logs the user out
        logoutHelper.updateFlavor();

        for (IManager manager : managers) {
            manager.initialize();
        }

        EventBus.getDefault().register(this);

        if (SessionManager.getInstance().hasSession()) {
            locationObserver.get().register();
        }

        // Building the remote config fetches it; a ConfigChangedEvent follows
        remoteConfig.get();
    }

    @Subscribe
    public void onConfigChanged(ConfigChangedEvent event) {
        String cohort = remoteConfig.get().getString(RemoteConfigProperties.RECORDING_COHORT);
        preferences.setRecordingCohort(cohort);
        analyticsTracker.get().setUserData(AnalyticsProperties.Dimensions.PABLO_COHORT, cohort);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        locationObserver.get().register();
        if (SessionManager.getInstance().getSession() != null) {
            analyticsTracker.get().setUserIdentifier(SessionManager.getInstance().getSession().getDriverId());
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        locationObserver.get().unregister();
        analyticsTracker.get().reset();
    }
}
