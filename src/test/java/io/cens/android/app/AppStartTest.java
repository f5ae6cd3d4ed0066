/*
 * Checks where the launcher sends the user in three states: no session, signed in but not
 * onboarded, and onboarded. A single server runs for the whole class, and each test ends with the
 * SDK session cleared.
 */
package io.cens.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.onboarding.OnBoardingActivity;
import io.cens.android.app.features.setup.SetupActivity;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.core.internal.Registrar;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** App start: the manifest's CensioApplication and launcher route by session and onboarding. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    /**
     * The SDK is one per process, so a session left open would carry into the next test.
     */
    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void launcherOpensWelcomeThenOnboardingThenMap() {
        // The application started the SDK against the server the setting names
        assertTrue(SessionManager.getInstance().isInitialized());
        assertEquals(server.url(), Registrar.getCoreManager().getEndpoint());

        // Each route activity decides in setup, so a fresh one is built after each change of
        // state.
        Activity route = Robolectric.buildActivity(CensioRouteActivity.class).setup().get();
        assertEquals(SetupActivity.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());
        // With no session the launcher opens setup and finishes itself.
        assertTrue(route.isFinishing());

        // Signed in but not onboarded routes to onboarding.
        AppTestSupport.signIn(server, "+15555550101", "Ada", false);
        route = Robolectric.buildActivity(CensioRouteActivity.class).setup().get();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.preferences().setIsOnboarded();
        route = Robolectric.buildActivity(CensioRouteActivity.class).setup().get();
        assertEquals(GroupActivity.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());
    }
}
