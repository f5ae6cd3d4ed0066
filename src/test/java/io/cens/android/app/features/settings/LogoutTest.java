/*
 * Checks sign-out from Settings end to end for a driver who reached Settings from the family map.
 * Cancelling the confirmation leaves the session and the screen as they were. Confirming ends the
 * session, clears preferences, unregisters the location observer, empties the analytics user data,
 * finishes both open screens and sends the launcher to setup. Objects the application holds are
 * reached by reflection through its Lazy fields, so their state can be compared before and after.
 */
package io.cens.android.app.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import dagger.Lazy;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.setup.SetupActivity;
import io.cens.android.sdk.core.SessionManager;
import io.cens.family.R;
import io.cens.stub.server.StubServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sign out from Settings: it asks first; on OK the session ends, the app's preferences are cleared,
 * the logout event finishes the open screens, stops the location observer and resets analytics, and
 * the launcher shows the welcome screen again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class LogoutTest {

    // Shared by the class; started once before its test and stopped once after.
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Before
    public void signIn() {
        AppTestSupport.sendBatteryBroadcast();
        AppTestSupport.signIn(server, "+15550122", "Ben", true);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void signOutAsksThenLogsOutToTheWelcomeScreen() {
        final GroupActivity group = Screens.familyMap();
        AppTestSupport.click(group.findViewById(R.id.drawer_action_settings));
        final SettingsActivity settings = AppTestSupport.next(group, SettingsActivity.class);
        final AppSharedPreferences preferences = AppTestSupport.preferences();
        // Turns on a flag the logout must clear, so the later assertFalse shows clearing rather
        // than a default value.
        preferences.setShouldLinkUberAccount();
        // The instances the application itself holds, fetched before logout so the same objects
        // are checked afterwards.
        final Object observer = applicationLazy("locationObserver");
        final IAnalyticsTracker tracker = (IAnalyticsTracker) applicationLazy("analyticsTracker");
        // Gives the tracker one user-data entry, so the empty map checked later shows a reset.
        tracker.setUserData("locationStatus", "AuthorizedAlways");
        // The location observer starts out registered for a signed-in driver.
        assertTrue((Boolean) ReflectionHelpers.getField(observer, "mRegistered"));

        AppTestSupport.click(settings.findViewById(R.id.action_signout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.logout_message), shadowOf(dialog).getMessage().toString());
        // Cancel: the session still exists and Settings is not finishing afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.until(() -> true);
        assertTrue(SessionManager.getInstance().hasSession());
        assertFalse(settings.isFinishing());

        AppTestSupport.click(settings.findViewById(R.id.action_signout));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK: waits until both the family map and Settings are finishing, which the logout event
        // brings about.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.until(() -> group.isFinishing() && settings.isFinishing());

        // Each effect is checked in turn: no session, onboarding and the link flag cleared, driver
        // name back to empty, observer no longer registered.
        assertFalse(SessionManager.getInstance().hasSession());
        assertFalse(preferences.isOnboarded());
        assertFalse(preferences.shouldLinkUberAccount());
        assertEquals("", preferences.getDriverName());
        assertFalse((Boolean) ReflectionHelpers.getField(observer, "mRegistered"));
        // The tracker holds a list of trackers; the first one's user-data map must be empty after
        // the reset.
        final List<IAnalyticsTracker> trackers = ReflectionHelpers.getField(tracker, "mTrackers");
        final Map<?, ?> userData = ReflectionHelpers.getField(trackers.get(0), "mUserData");
        assertTrue(userData.isEmpty());

        // The launcher started after logout must in turn start SetupActivity, the welcome screen.
        final CensioRouteActivity launcher = AppTestSupport.next(settings, CensioRouteActivity.class);
        assertNotNull(AppTestSupport.next(launcher, SetupActivity.class));
    }

    private static Object applicationLazy(String field) {
        // Reads the named Lazy field of the application and resolves it; a dagger Lazy yields the
        // same instance on each get, so this is the object the app itself uses.
        final Lazy<?> lazy = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), field);
        return lazy.get();
    }
}
