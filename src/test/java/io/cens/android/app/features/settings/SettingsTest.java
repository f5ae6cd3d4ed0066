/*
 * Checks the Settings screen under Robolectric, reached from the family map drawer by a signed-in,
 * onboarded driver. The streak target field is hidden in this build. Terms and privacy each start
 * PollockBrowser with the URL and title taken from resources. Reset tutorials turns all four
 * tutorial flags back on and confirms this on screen without closing Settings.
 */
package io.cens.android.app.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.features.browser.PollockBrowser;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.family.R;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings, opened from the drawer of the family map that a signed-in, onboarded driver starts on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class SettingsTest {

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
        AppTestSupport.signIn(server, "+15550111", "Ann", true);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void termsAndPrivacyOpenTheBrowserAndResetTutorialsClearsTheirFlags() {
        final GroupActivity group = Screens.familyMap();
        AppTestSupport.click(group.findViewById(R.id.drawer_action_settings));
        // The SettingsActivity that the family map started from its drawer's settings action.
        final SettingsActivity settings = AppTestSupport.next(group, SettingsActivity.class);

        // This build is not an internal one: no streak target field
        assertEquals(View.GONE, settings.findViewById(R.id.streak_target).getVisibility());

        AppTestSupport.click(settings.findViewById(R.id.action_tos));
        // The start is read straight from the application's shadow: the terms action starts
        // PollockBrowser with the terms URL and title strings as extras.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PollockBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(settings.getString(R.string.terms_of_use_url), browser.getStringExtra(PollockBrowser.EXTRA_URL));
        assertEquals(settings.getString(R.string.terms), browser.getStringExtra(PollockBrowser.EXTRA_TITLE));

        AppTestSupport.click(settings.findViewById(R.id.action_privacy));
        // Each getNextStartedActivity call takes one start off the queue, so this reads the
        // privacy action's start and not the terms one again.
        browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(settings.getString(R.string.privacy_policy_url), browser.getStringExtra(PollockBrowser.EXTRA_URL));
        assertEquals(settings.getString(R.string.settings_privacy_policy), browser.getStringExtra(PollockBrowser.EXTRA_TITLE));

        final AppSharedPreferences preferences = AppTestSupport.preferences();
        // All four flags are turned off first, so the reset's effect can't be a default value.
        preferences.setShouldNotShowMapTutorial();
        preferences.setShouldNotShowDriverPanelTutorial();
        preferences.setShouldNotShowDriverPanelExpandedTutorial();
        preferences.setShouldNotShowTripDetailsTutorial();
        AppTestSupport.click(settings.findViewById(R.id.action_reset_tutorials));
        // Read right after the click with no wait, so the reset has already been written by the
        // time the click returns.
        assertTrue(preferences.shouldShowMapTutorial());
        assertTrue(preferences.shouldShowDriverPanelTutorial());
        assertTrue(preferences.shouldShowDriverPanelExpandedTutorial());
        assertTrue(preferences.shouldShowTripDetailsTutorial());
        // A confirmation text is shown and Settings stays open.
        assertTrue(AppTestSupport.shows(settings, settings.getString(R.string.settings_tutorials_reset)));
        assertFalse(settings.isFinishing());
    }
}
