/*
 * Builds the app's dependency graph by hand. The constructor runs initialize once, and initialize
 * creates one provider per app-wide service in dependency order, so each factory receives
 * providers that are already assigned. It then creates member injectors that fill the fields of
 * the application, the drawer fragment, several activities and the push receiver. Every app-wide
 * provider except groupServerProvider is wrapped in DoubleCheck, so all consumers share one
 * instance per component. Each plus method returns a new inner per-screen subcomponent built from
 * a caller-supplied module. All but the profile one first build a view provider, then a
 * presenter-like provider from that view and root providers, then the injector their inject method
 * uses.
 */
package io.cens.android.app.modules;

import android.content.Context;
import android.location.Geocoder;
import android.view.inputmethod.InputMethodManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.cens.android.app.CensioApplication;
import io.cens.android.app.CensioApplicationMembersInjector;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.CensioRouteActivityMembersInjector;
import io.cens.android.app.core.location.ILocationObserver;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.IManager;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.config.IRemoteConfig;
import io.cens.android.app.core2.helper.ExceptionLogger;
import io.cens.android.app.core2.helper.LogoutHelper;
import io.cens.android.app.core2.helper.LogoutHelper_Factory;
import io.cens.android.app.core2.helper.LogoutHelper_MembersInjector;
import io.cens.android.app.core2.models.RealTimeLocationHelper;
import io.cens.android.app.core2.models.RealTimeLocationHelper_Factory;
import io.cens.android.app.core2.models.RealTimeLocationHelper_MembersInjector;
import io.cens.android.app.core2.servers.GroupServer;
import io.cens.android.app.core2.servers.GroupServer_Factory;
import io.cens.android.app.core2.servers.IDriverServer;
import io.cens.android.app.core2.servers.IRegistrationServer;
import io.cens.android.app.core2.thread.JobExecutor;
import io.cens.android.app.core2.thread.JobExecutor_Factory;
import io.cens.android.app.core2.thread.UiThread;
import io.cens.android.app.core2.thread.UiThread_Factory;
import io.cens.android.app.features.addmember.AddMemberActivity;
import io.cens.android.app.features.addmember.AddMemberActivity_MembersInjector;
import io.cens.android.app.features.addmember.AddMemberModule;
import io.cens.android.app.features.addmember.AddMemberView;
import io.cens.android.app.features.addmember.ComponentInjector;
import io.cens.android.app.features.addmember.InviteSender;
import io.cens.android.app.features.addmember.InviterProvider;
import io.cens.android.app.features.addmember.ViewProvider;
import io.cens.android.app.features.browser.PollockBrowser;
import io.cens.android.app.features.browser.PollockBrowserMembersInjector;
import io.cens.android.app.features.correction.CorrectionActivity;
import io.cens.android.app.features.correction.CorrectionActivityCallback;
import io.cens.android.app.features.correction.CorrectionActivityMembersInjector;
import io.cens.android.app.features.correction.CorrectionModule;
import io.cens.android.app.features.correction.CorrectionPresenter;
import io.cens.android.app.features.correction.CorrectionPresenterFactory;
import io.cens.android.app.features.correction.CorrectionView;
import io.cens.android.app.features.correction.CorrectionViewFactory;
import io.cens.android.app.features.drawer.DrawerFragment;
import io.cens.android.app.features.drawer.DrawerFragment_MembersInjector;
import io.cens.android.app.features.explanations.ExplanationActivity;
import io.cens.android.app.features.explanations.ExplanationActivityMembersInjector;
import io.cens.android.app.features.explanations.ExplanationInjector;
import io.cens.android.app.features.explanations.ExplanationModule;
import io.cens.android.app.features.explanations.ExplanationPresenter;
import io.cens.android.app.features.explanations.ExplanationPresenterFactory;
import io.cens.android.app.features.explanations.ExplanationView;
import io.cens.android.app.features.explanations.ExplanationViewFactory;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.group.GroupActivity_MembersInjector;
import io.cens.android.app.features.group.GroupActivityInjector;
import io.cens.android.app.features.group.GroupModule;
import io.cens.android.app.features.group.GroupModule_ProvidePresenterFactory;
import io.cens.android.app.features.group.GroupModule_ProvideViewFactory;
import io.cens.android.app.features.group.GroupView;
import io.cens.android.app.features.group.GroupView2;
import io.cens.android.app.features.groupmanage.GroupManageActivity;
import io.cens.android.app.features.groupmanage.GroupManageActivityInjector;
import io.cens.android.app.features.groupmanage.GroupManageActivityMembersInjector;
import io.cens.android.app.features.groupmanage.GroupManagePresenter;
import io.cens.android.app.features.groupmanage.GroupManagePresenterFactory;
import io.cens.android.app.features.groupmanage.GroupManageView;
import io.cens.android.app.features.groupmanage.GroupManageViewFactory;
import io.cens.android.app.features.groupmanage.GroupManageModule;
import io.cens.android.app.features.locationsharing.LocationSharingActivity;
import io.cens.android.app.features.locationsharing.LocationSharingActivityMembersInjector;
import io.cens.android.app.features.locationsharing.LocationSharingInjector;
import io.cens.android.app.features.locationsharing.LocationSharingModule;
import io.cens.android.app.features.locationsharing.LocationSharingPresenter;
import io.cens.android.app.features.locationsharing.LocationSharingView;
import io.cens.android.app.features.locationsharing.LocationSharingViewProvider;
import io.cens.android.app.features.locationsharing.PresenterProvider;
import io.cens.android.app.features.onboarding.OnBoardingActivity;
import io.cens.android.app.features.onboarding.OnBoardingActivityInjector;
import io.cens.android.app.features.onboarding.OnBoardingActivityMembersInjector;
import io.cens.android.app.features.onboarding.OnBoardingModule;
import io.cens.android.app.features.onboarding.OnBoardingPresenter;
import io.cens.android.app.features.onboarding.OnBoardingPresenterProvider;
import io.cens.android.app.features.onboarding.OnBoardingViewProvider;
import io.cens.android.app.features.onboarding.OnboardingView;
import io.cens.android.app.features.profile.ProfileActivity;
import io.cens.android.app.features.profile.ProfileActivity_MembersInjector;
import io.cens.android.app.features.profile.ProfileContract;
import io.cens.android.app.features.profile.ProfileInjector;
import io.cens.android.app.features.profile.ProfileModule;
import io.cens.android.app.features.profile.ProfilePresenterFactory;
import io.cens.android.app.features.settings.SettingsActivity;
import io.cens.android.app.features.settings.SettingsActivity_MembersInjector;
import io.cens.android.app.features.settings.travelmode.TravelModeActivity;
import io.cens.android.app.features.settings.travelmode.TravelModeActivityInjector;
import io.cens.android.app.features.settings.travelmode.TravelModeMembersInjector;
import io.cens.android.app.features.settings.travelmode.TravelModeModule;
import io.cens.android.app.features.settings.travelmode.TravelModePresenter;
import io.cens.android.app.features.settings.travelmode.TravelModePresenterFactory;
import io.cens.android.app.features.settings.travelmode.TravelModeView;
import io.cens.android.app.features.settings.travelmode.TravelModeViewFactory;
import io.cens.android.app.features.settings.uber.TokenHandler;
import io.cens.android.app.features.settings.uber.UberConnectActivity;
import io.cens.android.app.features.settings.uber.UberConnectActivityInjector;
import io.cens.android.app.features.settings.uber.UberConnectComponent;
import io.cens.android.app.features.settings.uber.UberConnectModule;
import io.cens.android.app.features.settings.uber.UberConnectView;
import io.cens.android.app.features.settings.uber.UberLinkerFactory;
import io.cens.android.app.features.settings.uber.UberViewFactory;
import io.cens.android.app.features.setup.SetupActivity;
import io.cens.android.app.features.setup.SetupActivityInjector;
import io.cens.android.app.features.setup.identify.IdentifyActivity;
import io.cens.android.app.features.setup.identify.IdentifyActivityMembersInjector;
import io.cens.android.app.features.setup.identify.IdentifyComponent;
import io.cens.android.app.features.setup.identify.IdentifyModule;
import io.cens.android.app.features.setup.identify.IdentifyModuleProvidePresenterFactory;
import io.cens.android.app.features.setup.identify.IdentifyModuleProvideViewFactory;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.android.app.features.setup.identify.IdentifyView;
import io.cens.android.app.features.tripdetail.TripDetailActivity;
import io.cens.android.app.features.tripdetail.TripDetailActivityInjector;
import io.cens.android.app.features.tripdetail.TripDetailActivity_MembersInjector;
import io.cens.android.app.features.tripdetail.TripDetailModule;
import io.cens.android.app.features.tripdetail.TripDetailModule_ProvidePresenterFactory;
import io.cens.android.app.features.tripdetail.TripDetailModule_ProvideViewFactory;
import io.cens.android.app.features.tripdetail.TripDetailPresenter;
import io.cens.android.app.features.tripdetail.TripDetailView;
import io.cens.android.app.manifest.receivers.PushIntentReceiver;
import io.cens.android.app.manifest.receivers.PushIntentReceiver_MembersInjector;
import io.cens.android.romero.RomeroHandler;
import io.cens.android.sdk.core.logging.ILogger;
import io.cens.data.feature.profile.remote.ProfileRepositoryImpl;
import io.cens.data.feature.profile.remote.ProfileRepositoryImpl_Factory;
import io.cens.scheduling.SchedulerProvider;
import io.cens.scheduling.ThreadExecutor;
import io.cens.profile.service.ProfileService;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The only way to create an instance is the public constructor with a filled builder. builder()
 * just returns an empty AppComponentBuilder, whose four public module fields the caller sets
 * directly before passing it in.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * The first five fields form the profile chain. Gson and the String from BaseUrlFactory feed
     * only profileRepositoryProvider, which feeds only profileServiceProvider. That provider and
     * exceptionLoggerProvider are read only by ProfileSubcomponent.
     */
    private Provider<Gson> gsonProvider;
    private Provider<String> stringProvider;
    private Provider<ProfileRepositoryImpl> profileRepositoryProvider;
    private Provider<ProfileService> profileServiceProvider;
    private Provider<ExceptionLogger> exceptionLoggerProvider;
    /**
     * The most widely shared provider. It reaches the application, drawer, route, settings and
     * LogoutHelper injectors, and every subcomponent except the correction and explanation ones.
     * It is built first because the LogoutHelper injector needs it.
     */
    private Provider<AppSharedPreferences> appSharedPreferencesProvider;
    private Provider<Context> contextProvider;
    /**
     * Its only consumer is LogoutHelper_Factory, so it must be assigned before
     * logoutHelperProvider.
     */
    private MembersInjector<LogoutHelper> logoutHelperMembersInjector;
    private Provider<LogoutHelper> logoutHelperProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<RomeroHandler> romeroHandlerProvider;
    private Provider<ObjectMapper> objectMapperProvider;
    /**
     * Read by the location observer factory and by the group, group-manage, add-member and
     * location-sharing subcomponents.
     */
    private Provider<GroupServer> groupServerProvider;
    private Provider<ILocationObserver> locationObserverProvider;
    private Provider<ILogger> loggerProvider;
    private Provider<IRemoteConfig> remoteConfigProvider;
    /**
     * Reaches the managers list, the application, drawer, setup, browser and push receiver
     * injectors, and every subcomponent except the Uber-connect and explanation ones.
     */
    private Provider<IAnalyticsTracker> analyticsTrackerProvider;
    private Provider<List<IManager>> managersProvider;
    /**
     * Each of these injectors serves exactly one root inject method and is built once, so repeated
     * inject calls reuse the same injector.
     */
    private MembersInjector<CensioApplication> applicationMembersInjector;
    private Provider<IDriverServer> driverServerProvider;
    private MembersInjector<DrawerFragment> drawerFragmentMembersInjector;
    private MembersInjector<CensioRouteActivity> routeActivityMembersInjector;
    private MembersInjector<SetupActivity> setupActivityMembersInjector;
    private MembersInjector<PollockBrowser> pollockBrowserMembersInjector;
    private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
    private MembersInjector<PushIntentReceiver> pushReceiverMembersInjector;
    /**
     * None of the providers from here down reach a root injector; only subcomponents read them.
     * InputMethodManager goes to the group and profile screens, Geocoder only to group-manage, and
     * the registration server only to identify.
     */
    private Provider<InputMethodManager> inputMethodManagerProvider;
    private Provider<Geocoder> geocoderProvider;
    private Provider<IRegistrationServer> registrationServerProvider;
    private Provider<JobExecutor> jobExecutorProvider;
    /**
     * Built by JobExecutorFactory from jobExecutorProvider. Together with schedulerProvider, it is
     * read only by the profile presenter.
     */
    private Provider<ThreadExecutor> threadExecutorProvider;
    private Provider<UiThread> uiThreadProvider;
    private Provider<SchedulerProvider> schedulerProvider;

    /**
     * The component is built once here. DoubleCheck then defers creating each object until its
     * first get(). The assert runs only when assertions are enabled; otherwise a null builder
     * fails in initialize at its first builder.appModule read.
     */
    public DaggerAppComponent(AppComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * The returned builder has no build method and its module fields start null. Any module left
     * unset is passed as null into the factories in initialize.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Order matters here, because Java passes a field's value at the time of the call. Each
     * provider must be assigned above the line that hands it to another factory; moving
     * okHttpClientProvider below groupServerProvider, for example, would give GroupServer_Factory
     * null. One chain runs preferences, then the LogoutHelper injector, then the logout helper,
     * then OkHttpClient, then the servers, the location observer and the profile repository.
     */
    private void initialize(final AppComponentBuilder builder) {

        // DoubleCheck.provider memoizes. The first get() runs the wrapped factory, later calls
        // return that same instance, and double-checked locking lets concurrent first calls still
        // create only one.
        this.appSharedPreferencesProvider =
                DoubleCheck.provider(AppSharedPreferencesFactory.create(builder.appModule));
        // The Context feeds OkHttp, analytics, the input method manager, the geocoder and the
        // trip-detail presenter, so it must precede all of them.
        this.contextProvider =
                DoubleCheck.provider(ContextFactory.create(builder.appModule));
        this.logoutHelperMembersInjector =
                LogoutHelper_MembersInjector.create(appSharedPreferencesProvider);
        // Wrapped in DoubleCheck, so the application, drawer, settings and OkHttp factories all
        // receive one shared LogoutHelper.
        this.logoutHelperProvider =
                DoubleCheck.provider(LogoutHelper_Factory.create(logoutHelperMembersInjector));
        // Needs contextProvider and logoutHelperProvider assigned above. Its output feeds the
        // group, driver and registration servers, the profile repository and the application
        // injector.
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        OkHttpClientFactory.create(
                                builder.networkModule, contextProvider, logoutHelperProvider));
        // Romero handler from appModule. It is later shared by the location observer, the managers
        // list and the application injector.
        this.romeroHandlerProvider =
                DoubleCheck.provider(RomeroHandlerFactory.create(builder.appModule));
        this.objectMapperProvider =
                DoubleCheck.provider(ObjectMapperFactory.create(builder.networkModule));
        // Unlike its neighbours, this is the bare factory and is not wrapped in DoubleCheck.provider. It
        // reuses the okHttpClientProvider and objectMapperProvider assigned above.
        this.groupServerProvider =
                GroupServer_Factory.create(okHttpClientProvider, objectMapperProvider);
        // Depends on both romeroHandlerProvider and groupServerProvider, so it must stay below
        // both. It also reaches the push receiver and the location-sharing activity.
        this.locationObserverProvider =
                DoubleCheck.provider(
                        LocationObserverFactory.create(
                                builder.appModule, romeroHandlerProvider, groupServerProvider));
        // Only the application injector reads the logger.
        this.loggerProvider = DoubleCheck.provider(ILoggerProvider.create(builder.appModule));
        // Remote config from configModule. It is read by the application, the push receiver and
        // the group screen's RealTimeLocationHelper injector.
        this.remoteConfigProvider =
                DoubleCheck.provider(RemoteConfigFactory.create(builder.configModule));
        this.analyticsTrackerProvider =
                DoubleCheck.provider(
                        AnalyticsTrackerFactory.create(builder.configModule, contextProvider));
        // The managers list is built from analytics and Romero, so this block must follow
        // analyticsTrackerProvider.
        this.managersProvider =
                DoubleCheck.provider(
                        ManagerListFactory.create(
                                builder.appModule, analyticsTrackerProvider, romeroHandlerProvider));
        // Takes nine providers. The last of them, managersProvider, is assigned directly above, so
        // this block must stay after it. The application then shares the same singletons that the
        // screens receive later.
        this.applicationMembersInjector =
                CensioApplicationMembersInjector.create(
                        appSharedPreferencesProvider,
                        okHttpClientProvider,
                        locationObserverProvider,
                        loggerProvider,
                        remoteConfigProvider,
                        analyticsTrackerProvider,
                        romeroHandlerProvider,
                        logoutHelperProvider,
                        managersProvider);

        // Built from networkModule with the shared OkHttp client and ObjectMapper. It is read by
        // the drawer and by the trip-detail, onboarding, identify and Uber-connect subcomponents.
        this.driverServerProvider =
                DoubleCheck.provider(
                        DriverServerFactory.create(
                                builder.networkModule, okHttpClientProvider, objectMapperProvider));
        // The drawer receives preferences, the driver server, analytics and the shared
        // LogoutHelper, so all four must be assigned above.
        this.drawerFragmentMembersInjector =
                DrawerFragment_MembersInjector.create(
                        appSharedPreferencesProvider,
                        driverServerProvider,
                        analyticsTrackerProvider,
                        logoutHelperProvider);

        // The route activity needs only the shared preferences.
        this.routeActivityMembersInjector =
                CensioRouteActivityMembersInjector.create(appSharedPreferencesProvider);

        // Setup and browser screens receive only the analytics tracker.
        this.setupActivityMembersInjector =
                SetupActivityInjector.create(analyticsTrackerProvider);

        this.pollockBrowserMembersInjector =
                PollockBrowserMembersInjector.create(analyticsTrackerProvider);

        // Settings gets the same LogoutHelper instance that the drawer and OkHttp client use.
        this.settingsActivityMembersInjector =
                SettingsActivity_MembersInjector.create(
                        appSharedPreferencesProvider, logoutHelperProvider);

        // The push receiver gets analytics, the location observer and remote config, all assigned
        // earlier in this method.
        this.pushReceiverMembersInjector =
                PushIntentReceiver_MembersInjector.create(
                        analyticsTrackerProvider, locationObserverProvider, remoteConfigProvider);

        this.inputMethodManagerProvider =
                DoubleCheck.provider(
                        InputMethodManagerFactory.create(builder.appModule, contextProvider));
        // The only provider built from geocoderModule. GeocoderFactory makes a Geocoder on each
        // get(); the DoubleCheck wrapper keeps one per component.
        this.geocoderProvider =
                DoubleCheck.provider(
                        GeocoderFactory.create(builder.geocoderModule, contextProvider));

        // Read only by IdentifySubcomponent's presenter.
        this.registrationServerProvider =
                DoubleCheck.provider(
                        RegistrationServerFactory.create(
                                builder.networkModule, okHttpClientProvider));
        // JobExecutor_Factory takes no inputs. Its single JobExecutor is the only provider input,
        // besides appModule, to JobExecutorFactory, which yields the ThreadExecutor.
        this.jobExecutorProvider =
                DoubleCheck.provider(JobExecutor_Factory.create());
        this.threadExecutorProvider =
                DoubleCheck.provider(
                        JobExecutorFactory.create(builder.appModule, jobExecutorProvider));
        // The UiThread is wrapped the same way: MainThreadFactory turns it into the
        // SchedulerProvider.
        this.uiThreadProvider =
                DoubleCheck.provider(UiThread_Factory.create());
        this.schedulerProvider =
                DoubleCheck.provider(MainThreadFactory.create(builder.appModule, uiThreadProvider));

        // These five are assigned last because nothing above depends on them. ProfileSubcomponent,
        // the only reader, is created by plusProfile after initialize has returned.
        this.gsonProvider =
                DoubleCheck.provider(GsonFactory.create(builder.appModule));
        this.stringProvider =
                DoubleCheck.provider(BaseUrlFactory.create(builder.appModule));
        // Needs okHttpClientProvider, gsonProvider and stringProvider, so it must stay below all
        // three.
        this.profileRepositoryProvider =
                DoubleCheck.provider(
                        ProfileRepositoryImpl_Factory.create(
                                okHttpClientProvider, gsonProvider, stringProvider));
        // The profile service wraps the repository provider, so the repository must be assigned
        // first.
        this.profileServiceProvider =
                DoubleCheck.provider(
                        ProfileServiceFactory.create(builder.appModule, profileRepositoryProvider));
        this.exceptionLoggerProvider =
                DoubleCheck.provider(ExceptionLoggerProvider.create(builder.appModule));
    }

    /**
     * Must run after construction. The injector fills the application's fields from the nine
     * providers bound in initialize.
     */
    @Override
    public void injectCensioApplication(CensioApplication application) {
        applicationMembersInjector.injectMembers(application);
    }

    /**
     * Fills the fragment from the injector built in initialize; each call reuses that injector.
     */
    @Override
    public void injectDrawerFragment(DrawerFragment drawerFragment) {
        drawerFragmentMembersInjector.injectMembers(drawerFragment);
    }

    /**
     * Only the shared preferences are injected into the route activity.
     */
    @Override
    public void injectCensioRouteActivity(CensioRouteActivity routeActivity) {
        routeActivityMembersInjector.injectMembers(routeActivity);
    }

    @Override
    public void injectSetupActivity(SetupActivity setupActivity) {
        setupActivityMembersInjector.injectMembers(setupActivity);
    }

    @Override
    public void injectPollockBrowser(PollockBrowser pollockBrowser) {
        pollockBrowserMembersInjector.injectMembers(pollockBrowser);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
        settingsActivityMembersInjector.injectMembers(settingsActivity);
    }

    /**
     * Gives the receiver the same location observer and remote config that the application holds.
     */
    @Override
    public void injectPushIntentReceiver(PushIntentReceiver pushReceiver) {
        pushReceiverMembersInjector.injectMembers(pushReceiver);
    }

    /**
     * Each call creates a new GroupSubcomponent with its own view and presenter providers. It
     * reads the root singletons through its outer instance rather than holding copies.
     */
    @Override
    public GroupActivityInjector plusGroup(GroupModule groupModule) {
        return new GroupSubcomponent(groupModule);
    }

    /**
     * Like plusGroup, each call returns a fresh subcomponent bound to the given module.
     */
    @Override
    public TripDetailActivityInjector plusTripDetail(TripDetailModule tripDetailModule) {
        return new TripDetailSubcomponent(tripDetailModule);
    }

    @Override
    public CorrectionActivityCallback plusCorrection(CorrectionModule correctionModule) {
        return new CorrectionSubcomponent(correctionModule);
    }

    /**
     * The GroupManageModule takes the role of the module, and both the view and presenter
     * factories are built from it.
     */
    @Override
    public GroupManageActivityInjector plusGroupManage(GroupManageModule groupManageModule) {
        // The only subcomponent that receives the geocoder.
        return new GroupManageSubcomponent(groupManageModule);
    }

    @Override
    public OnBoardingActivityInjector plusOnboarding(OnBoardingModule onBoardingModule) {
        return new OnBoardingSubcomponent(onBoardingModule);
    }

    @Override
    public ComponentInjector plusAddMember(AddMemberModule addMemberModule) {
        return new AddMemberSubcomponent(addMemberModule);
    }

    @Override
    public IdentifyComponent plusIdentify(IdentifyModule identifyModule) {
        // The only subcomponent that receives the registration server.
        return new IdentifySubcomponent(identifyModule);
    }

    @Override
    public LocationSharingInjector plusLocationSharing(LocationSharingModule locationSharingModule) {
        return new LocationSharingSubcomponent(locationSharingModule);
    }

    @Override
    public TravelModeActivityInjector plusTravelMode(TravelModeModule travelModeModule) {
        return new TravelModeSubcomponent(travelModeModule);
    }

    @Override
    public UberConnectComponent plusUberConnect(UberConnectModule uberConnectModule) {
        return new UberConnectSubcomponent(uberConnectModule);
    }

    @Override
    public ExplanationInjector plusExplanations(ExplanationModule explanationModule) {
        return new ExplanationSubcomponent(explanationModule);
    }

    @Override
    public ProfileInjector plusProfile(ProfileModule profileModule) {
        // Returns the only subcomponent without a view provider.
        return new ProfileSubcomponent(profileModule);
    }


    /**
     * A plain holder for the four modules that initialize reads. Its private constructor is
     * reachable only from DaggerAppComponent, in practice through builder().
     */
    public static final class AppComponentBuilder {
        public ConfigModule configModule;
        public GeocoderModule geocoderModule;
        public AppModule appModule;
        public NetworkModule networkModule;

        private AppComponentBuilder() {
        }
    }

    /**
     * An inner, non-static class, so initialize reads the outer component's provider fields
     * directly. Those are already assigned because plusGroup can only run on a constructed
     * component.
     */
    private final class GroupSubcomponent implements GroupActivityInjector {
        private MembersInjector<RealTimeLocationHelper> realTimeLocationHelperMembersInjector;
        private Provider<RealTimeLocationHelper> realTimeLocationHelperProvider;
        private Provider<GroupView2> viewProvider;
        private Provider<GroupView> presenterProvider;
        private MembersInjector<GroupActivity> groupActivityMembersInjector;
        private final GroupModule groupModule;
        private GroupSubcomponent(GroupModule groupModule) {
            // checkNotNull throws NullPointerException on a null module before initialize can hand
            // it to the factories.
            this.groupModule = Preconditions.checkNotNull(groupModule);
            initialize();
        }

        private void initialize() {
            // The view provider comes first because the presenter factory takes it as input.
            // Neither is wrapped in DoubleCheck.
            this.viewProvider =
                    GroupModule_ProvideViewFactory.create(groupModule);
            this.presenterProvider =
                    GroupModule_ProvidePresenterFactory.create(groupModule, viewProvider, appSharedPreferencesProvider, groupServerProvider, analyticsTrackerProvider);

            // The injector must exist before RealTimeLocationHelper_Factory, which takes it; its
            // only dependency is remote config.
            this.realTimeLocationHelperMembersInjector =
                    RealTimeLocationHelper_MembersInjector.create(remoteConfigProvider);
            this.realTimeLocationHelperProvider =
                    RealTimeLocationHelper_Factory.create(realTimeLocationHelperMembersInjector);

            // Combines the two subcomponent-local providers with three root singletons, so it is
            // built last.
            this.groupActivityMembersInjector =
                    GroupActivity_MembersInjector.create(
                            presenterProvider,
                            analyticsTrackerProvider,
                            inputMethodManagerProvider,
                            appSharedPreferencesProvider,
                            realTimeLocationHelperProvider);
        }

        @Override
        public void inject(GroupActivity groupActivity) {
            // Fills the activity from the injector built when this subcomponent was created.
            groupActivityMembersInjector.injectMembers(groupActivity);
        }
    }

    private final class TripDetailSubcomponent implements TripDetailActivityInjector {
        private final TripDetailModule tripDetailModule;
        private Provider<TripDetailView> viewProvider;
        private Provider<TripDetailPresenter> presenterProvider;
        private MembersInjector<TripDetailActivity> tripDetailActivityMembersInjector;

        private TripDetailSubcomponent(TripDetailModule tripDetailModule) {
            this.tripDetailModule = Preconditions.checkNotNull(tripDetailModule);
            initialize();
        }

        private void initialize() {
            this.viewProvider =
                    TripDetailModule_ProvideViewFactory.create(tripDetailModule);
            // Depends on the local view provider plus the root driver server, analytics and
            // context.
            this.presenterProvider =
                    TripDetailModule_ProvidePresenterFactory.create(tripDetailModule, viewProvider, driverServerProvider, analyticsTrackerProvider, contextProvider);
            // The activity receives the presenter together with analytics and the shared
            // preferences.
            this.tripDetailActivityMembersInjector =
                    TripDetailActivity_MembersInjector.create(presenterProvider, analyticsTrackerProvider, appSharedPreferencesProvider);

        }
        @Override
        public void inject(TripDetailActivity tripDetailActivity) {
            tripDetailActivityMembersInjector.injectMembers(tripDetailActivity);
        }
    }

    private final class CorrectionSubcomponent implements CorrectionActivityCallback {
        private final CorrectionModule module;
        private Provider<CorrectionView> viewProvider;
        private Provider<CorrectionPresenter> presenterProvider;
        private MembersInjector<CorrectionActivity> correctionActivityMembersInjector;

        private CorrectionSubcomponent(CorrectionModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            // Besides the module, only analytics comes from the root component here.
            this.viewProvider = CorrectionViewFactory.create(module);
            this.presenterProvider = CorrectionPresenterFactory.create(module, viewProvider, analyticsTrackerProvider);
            this.correctionActivityMembersInjector = CorrectionActivityMembersInjector.create(presenterProvider, analyticsTrackerProvider);

        }

        @Override
        public void inject(CorrectionActivity target) {
            correctionActivityMembersInjector.injectMembers(target);
        }
    }

    private final class GroupManageSubcomponent implements GroupManageActivityInjector {
        private final GroupManageModule module;
        private Provider<GroupManageView> viewProvider;
        private MembersInjector<GroupManageActivity> groupManageActivityMembersInjector;
        private Provider<GroupManagePresenter> presenterProvider;

        private GroupManageSubcomponent(GroupManageModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }
        private void initialize() {
            this.viewProvider  = GroupManageViewFactory.create(module);
            // Takes six inputs, including groupServerProvider, which is not DoubleCheck-wrapped,
            // and the geocoder singleton.
            this.presenterProvider = GroupManagePresenterFactory.create(module, viewProvider, appSharedPreferencesProvider, groupServerProvider, geocoderProvider, analyticsTrackerProvider);
            this.groupManageActivityMembersInjector = GroupManageActivityMembersInjector.create(presenterProvider, analyticsTrackerProvider, appSharedPreferencesProvider);
        }
        @Override
        public void inject(GroupManageActivity target) {
            groupManageActivityMembersInjector.injectMembers(target);
        }
    }

    private final class OnBoardingSubcomponent implements OnBoardingActivityInjector {

        private final OnBoardingModule module;
        private Provider<OnboardingView> viewProvider;
        private Provider<OnBoardingPresenter> presenterProvider;
        private MembersInjector<OnBoardingActivity> onBoardingActivityMembersInjector;

        private OnBoardingSubcomponent(OnBoardingModule module){
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            this.viewProvider = OnBoardingViewProvider.create(module);
            // The presenter gets preferences and the driver server; analytics reaches only the
            // activity injector.
            this.presenterProvider = OnBoardingPresenterProvider.create(module, viewProvider, appSharedPreferencesProvider, driverServerProvider);
            this.onBoardingActivityMembersInjector = OnBoardingActivityMembersInjector.create(presenterProvider, appSharedPreferencesProvider, analyticsTrackerProvider);
        }

        @Override
        public void inject(OnBoardingActivity target) {
            onBoardingActivityMembersInjector.injectMembers(target);
        }
    }
    private final class AddMemberSubcomponent implements ComponentInjector {

        private final AddMemberModule module;
        private Provider<AddMemberView> viewProvider;
        private Provider<InviteSender> inviterProvider;
        private MembersInjector<AddMemberActivity> addMemberActivityMembersInjector;

        private AddMemberSubcomponent(AddMemberModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            this.viewProvider = ViewProvider.create(module);
            // The second provider yields an InviteSender built from the view, preferences, group
            // server and analytics; the activity injector takes it first.
            this.inviterProvider = InviterProvider.create(module, viewProvider, appSharedPreferencesProvider, groupServerProvider, analyticsTrackerProvider);
            this.addMemberActivityMembersInjector = AddMemberActivity_MembersInjector.create(inviterProvider, analyticsTrackerProvider, appSharedPreferencesProvider);
        }

        @Override
        public void inject(AddMemberActivity target) {
            addMemberActivityMembersInjector.injectMembers(target);
        }
    }

    private final class IdentifySubcomponent implements IdentifyComponent {

        private final IdentifyModule module;
        private Provider<IdentifyView> viewProvider;
        private Provider<IdentifyPresenter> presenterProvider;
        private MembersInjector<IdentifyActivity> identifyActivityMembersInjector;

        private IdentifySubcomponent(IdentifyModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            this.viewProvider = IdentifyModuleProvideViewFactory.create(module);
            // This presenter takes the most root providers: preferences, driver server,
            // registration server and analytics.
            presenterProvider = IdentifyModuleProvidePresenterFactory.create(module, viewProvider, appSharedPreferencesProvider, driverServerProvider, registrationServerProvider, analyticsTrackerProvider);
            identifyActivityMembersInjector = IdentifyActivityMembersInjector.create(presenterProvider, analyticsTrackerProvider, appSharedPreferencesProvider);
        }

        @Override
        public void inject(IdentifyActivity target) {
            identifyActivityMembersInjector.injectMembers(target);
        }
    }

    private final class LocationSharingSubcomponent implements LocationSharingInjector {

        private final LocationSharingModule module;
        private Provider<LocationSharingView> viewProvider;
        private Provider<LocationSharingPresenter> presenterProvider;
        private MembersInjector<LocationSharingActivity> locationSharingActivityMembersInjector;

        private LocationSharingSubcomponent(LocationSharingModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            this.viewProvider = LocationSharingViewProvider.create(module);
            presenterProvider = PresenterProvider.create(module, viewProvider, groupServerProvider, analyticsTrackerProvider);
            // The only screen injector that receives the location observer, alongside analytics
            // and preferences.
            locationSharingActivityMembersInjector = LocationSharingActivityMembersInjector.create(presenterProvider, analyticsTrackerProvider, locationObserverProvider, appSharedPreferencesProvider);
        }

        @Override
        public void inject(LocationSharingActivity target) {
            locationSharingActivityMembersInjector.injectMembers(target);
        }
    }

    private final class TravelModeSubcomponent implements TravelModeActivityInjector {
        private final TravelModeModule module;
        private Provider<TravelModeView> viewProvider;
        private Provider<TravelModePresenter> presenterProvider;
        private MembersInjector<TravelModeActivity> travelModeMembersInjector;

        private TravelModeSubcomponent(TravelModeModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            this.viewProvider = TravelModeViewFactory.create(module);
            // The presenter needs only the view and preferences; the activity injector adds
            // analytics.
            this.presenterProvider = TravelModePresenterFactory.create(module, viewProvider, appSharedPreferencesProvider);
            this.travelModeMembersInjector = TravelModeMembersInjector.create(presenterProvider, analyticsTrackerProvider);
        }

        @Override
        public void inject(TravelModeActivity target) {
            travelModeMembersInjector.injectMembers(target);
        }
    }

    private final class UberConnectSubcomponent implements UberConnectComponent {
        private final UberConnectModule module;
        private Provider<UberConnectView> viewProvider;
        private Provider<TokenHandler> tokenHandlerProvider;
        private MembersInjector<UberConnectActivity> uberConnectActivityMembersInjector;

        private UberConnectSubcomponent(UberConnectModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            this.viewProvider = UberViewFactory.create(module);
            // The token handler is built from the view, preferences and driver server. The
            // activity injector takes preferences first, then the token handler, and no analytics.
            this.tokenHandlerProvider = UberLinkerFactory.create(module, viewProvider, appSharedPreferencesProvider, driverServerProvider);
            this.uberConnectActivityMembersInjector = UberConnectActivityInjector.create(appSharedPreferencesProvider, tokenHandlerProvider);
        }

        @Override
        public void inject(UberConnectActivity target) {
            uberConnectActivityMembersInjector.injectMembers(target);
        }
    }

    private final class ExplanationSubcomponent implements ExplanationInjector {
        private final ExplanationModule module;
        private Provider<ExplanationView> viewProvider;
        private Provider<ExplanationPresenter> presenterProvider;
        private MembersInjector<ExplanationActivity> explanationActivityMembersInjector;

        private ExplanationSubcomponent(ExplanationModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            this.viewProvider = ExplanationViewFactory.create(module);
            // Built from the module and its own view only; this subcomponent reads no root
            // provider.
            this.presenterProvider = ExplanationPresenterFactory.create(module, viewProvider);
            this.explanationActivityMembersInjector = ExplanationActivityMembersInjector.create(presenterProvider);
        }

        @Override
        public void inject(ExplanationActivity target) {
            explanationActivityMembersInjector.injectMembers(target);
        }
    }

    private final class ProfileSubcomponent implements ProfileInjector {
        private final ProfileModule module;
        private Provider<ProfileContract.Presenter> presenterProvider;
        private MembersInjector<ProfileActivity> profileActivityMembersInjector;

        private ProfileSubcomponent(ProfileModule module) {
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        private void initialize() {
            // The presenter is built without a view, from the module and four providers that
            // initialize assigns last: thread executor, scheduler, profile service and exception
            // logger.
            this.presenterProvider = ProfilePresenterFactory.create(module, threadExecutorProvider, schedulerProvider, profileServiceProvider, exceptionLoggerProvider);
            // Includes the input method manager, which is otherwise shared only with the group
            // screen.
            this.profileActivityMembersInjector = ProfileActivity_MembersInjector.create(presenterProvider, analyticsTrackerProvider, inputMethodManagerProvider, appSharedPreferencesProvider);
        }

        @Override
        public void inject(ProfileActivity target) {
            profileActivityMembersInjector.injectMembers(target);
        }
    }
}
