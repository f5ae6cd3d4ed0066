/*
 * Supplies shared app objects to a Dagger graph. The module captures the application Context once,
 * at construction. Its @Provides methods do one of three things: build objects from that context
 * (preferences, handler, managers), configure library objects (Gson, the remote logger, the base
 * URL), or bind interfaces to implementations the graph builds itself. Each factory in this
 * package calls one of these methods after resolving that method's parameters from the graph.
 */
package io.cens.android.app.modules;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;
import io.cens.android.app.Environment;
import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core.location.ShareLocationObserver;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.IManager;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.feedback.FeedbackManager;
import io.cens.android.app.core2.helper.ExceptionLogger;
import io.cens.android.app.core2.helper.ExceptionLoggerFactory;
import io.cens.android.app.core2.servers.GroupServer;
import io.cens.android.app.core2.thread.JobExecutor;
import io.cens.android.app.core2.thread.UiThread;
import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.logging.ILogger;
import io.cens.android.sdk.core.logging.LoggerFactory;
import io.cens.data.ProfileTypeAdapterFactory;
import io.cens.data.feature.profile.remote.ProfileRepositoryImpl;
import io.cens.profile.service.ProfileService;
import io.cens.scheduling.SchedulerProvider;
import io.cens.scheduling.ThreadExecutor;

import java.util.ArrayList;
import java.util.List;

@Module
public class AppModule {

    /**
     * Taken from getApplicationContext, whose lifetime matches the process, so objects this module
     * builds from it do not hold a shorter-lived component such as an Activity.
     */
    final Context context;

    public AppModule(final Application application) {
        context = application.getApplicationContext();
    }


    @Provides
    Context provideContext() {
        return context;
    }


    @Provides
    InputMethodManager provideInputMethodManager(final Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Provides
    ILocationObserver provideLocationObserver(final RomeroHandler handler, final GroupServer groupServer) {
        return new ShareLocationObserver(handler, groupServer);
    }

    @Provides
    ILogger provideLogger() {
        // The endpoint is whatever Environment.serverUrl returns for the default collector host,
        // with a fixed receiver path appended; the third argument is passed as null.
        final ILogger logger = LoggerFactory.create(LoggerFactory.Types.REMOTE, Environment.serverUrl("https://collectors.us2.sumologic.com/") + "receiver/v1/http/YOUR_COLLECTOR_TOKEN", null);
        // Internal environments log from Log.DEBUG upward; otherwise the threshold is Log.ASSERT,
        // Android's highest priority constant.
        logger.setLogLevel(Environment.isInternal() ? Log.DEBUG : Log.ASSERT);
        return logger;
    }


    @Provides
    RomeroHandler provideRomeroHandler() {
        // This method has no scope annotation and builds a new instance on every call, always
        // bound to the main thread's Looper whatever thread calls it.
        return new RomeroHandler(context, Looper.getMainLooper());
    }

    /**
     * Interface binding: the graph constructs JobExecutor and this returns it unchanged, as do the
     * UiThread and ProfileRepositoryImpl bindings below.
     */
    @Provides
    ThreadExecutor provideJobExecutor(final JobExecutor jobExecutor) {
        return jobExecutor;
    }

    @Provides
    SchedulerProvider provideMainThread(final UiThread uiThread) {
        return uiThread;
    }

    @Provides
    ProfileService provideProfileService(final ProfileRepositoryImpl repository) {
        return repository;
    }

    @Provides
    AppSharedPreferences provideAppSharedPreferences() {
        return new AppSharedPreferences(context);
    }

    @Provides
    List<IManager> provideManagers(
        IAnalyticsTracker tracker,
        RomeroHandler romeroHandler
    ) {
        // Exactly one manager is registered; the anonymous ArrayList subclass, filled in its
        // instance initializer, also keeps a reference to this module.
        return new ArrayList<IManager>() {{
            add(new FeedbackManager(context, tracker, romeroHandler));
        }};
    }

    @Provides
    Gson provideGson() {

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(new ProfileTypeAdapterFactory());
        gsonBuilder.setDateFormat("MM/dd/yyyy");
        return gsonBuilder.create();
    }

    /**
     * Unqualified String binding, so any plain String injected from this graph resolves to this
     * base address.
     */
    @Provides
    String provideBaseUrl() {
        return Environment.serverUrl("https://api.service.example/");
    }

    @Provides
    ExceptionLogger provideExceptionLogger() {
        return ExceptionLoggerFactory.get();
    }

}
