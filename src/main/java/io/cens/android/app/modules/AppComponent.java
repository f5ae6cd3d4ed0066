/*
 * Dagger component contract for the application graph. Each plus method takes a feature module and
 * returns a narrower injector or component for that feature, which also sees this graph's
 * bindings. The void inject methods fill the injected fields of objects that are created outside
 * Dagger and so cannot take constructor injection, such as the push receiver, activities, a
 * fragment and the application.
 */
package io.cens.android.app.modules;

import io.cens.android.app.CensioApplication;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.features.addmember.AddMemberModule;
import io.cens.android.app.features.addmember.ComponentInjector;
import io.cens.android.app.features.browser.PollockBrowser;
import io.cens.android.app.features.correction.CorrectionModule;
import io.cens.android.app.features.drawer.DrawerFragment;
import io.cens.android.app.features.explanations.ExplanationModule;
import io.cens.android.app.features.group.GroupModule;
import io.cens.android.app.features.groupmanage.GroupManageModule;
import io.cens.android.app.features.locationsharing.LocationSharingModule;
import io.cens.android.app.features.onboarding.OnBoardingModule;
import io.cens.android.app.features.profile.ProfileModule;
import io.cens.android.app.features.settings.SettingsActivity;
import io.cens.android.app.features.settings.travelmode.TravelModeModule;
import io.cens.android.app.features.settings.uber.UberConnectComponent;
import io.cens.android.app.features.settings.uber.UberConnectModule;
import io.cens.android.app.features.setup.SetupActivity;
import io.cens.android.app.features.setup.identify.IdentifyComponent;
import io.cens.android.app.features.setup.identify.IdentifyModule;
import io.cens.android.app.features.tripdetail.TripDetailModule;
import io.cens.android.app.manifest.receivers.PushIntentReceiver;

public interface AppComponent {

    /**
     * Each plus call creates a new child instance, so anything scoped to it is not shared between
     * calls.
     */
    io.cens.android.app.features.group.GroupActivityInjector plusGroup(GroupModule activity);

    io.cens.android.app.features.groupmanage.GroupManageActivityInjector plusGroupManage(GroupManageModule activity);

    io.cens.android.app.features.tripdetail.TripDetailActivityInjector plusTripDetail(TripDetailModule activity);

    io.cens.android.app.features.onboarding.OnBoardingActivityInjector
            plusOnboarding(OnBoardingModule $module);

    /**
     * The module argument carries that feature's own bindings into the child graph, alongside
     * those of this component.
     */
    ComponentInjector plusAddMember(AddMemberModule $module);

    io.cens.android.app.features.explanations.ExplanationInjector plusExplanations(ExplanationModule $module);

    io.cens.android.app.features.locationsharing.LocationSharingInjector
    plusLocationSharing(LocationSharingModule locationSharingModule);

    io.cens.android.app.features.correction.CorrectionActivityCallback
    plusCorrection(CorrectionModule correctionModule);

    /**
     * Inject methods only set fields on the object passed; a null argument throws, as the injector
     * for PushIntentReceiver shows.
     */
    void injectPollockBrowser(PollockBrowser injector);

    void injectDrawerFragment(DrawerFragment injector);

    /**
     * Called at the top of PushIntentReceiver.onReceive, on every broadcast, before any injected
     * field is read.
     */
    void injectPushIntentReceiver(PushIntentReceiver injector);

    void injectCensioApplication(CensioApplication application);

    void injectCensioRouteActivity(CensioRouteActivity activity);

    void injectSetupActivity(SetupActivity activity);

    void injectSettingsActivity(SettingsActivity activity);

    io.cens.android.app.features.profile.ProfileInjector plusProfile(ProfileModule profileModule);

    io.cens.android.app.features.settings.travelmode.TravelModeActivityInjector
        plusTravelMode(TravelModeModule travelModeModule);

    /**
     * These two return component types rather than injector types, each built from its own module
     * instance.
     */
    UberConnectComponent plusUberConnect(UberConnectModule uberConnectModule);

    IdentifyComponent plusIdentify(IdentifyModule module);
}
