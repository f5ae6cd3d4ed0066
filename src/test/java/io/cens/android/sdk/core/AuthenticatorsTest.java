/*
 * Exercises the three auth helpers against a stub server that each test starts fresh.
 * SessionManager is initialized with that server's URL before each test, so every helper call
 * reaches it. Each call reports to an Await.Listener, whose await() pumps the main looper until a
 * result or an error arrives. The test then checks the server's own records through CoreRoutes:
 * the pre-registered emails, the drivers and their attributes, the devices, token validity, and
 * password resets.
 */
package io.cens.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.cens.android.sdk.core.auth.AnonymousAuthenticator;
import io.cens.android.sdk.core.auth.CensioAuthenticator;
import io.cens.android.sdk.core.auth.OAuthenticator;
import io.cens.android.sdk.core.error.CensioError;
import io.cens.stub.server.CoreRoutes;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The auth helpers reach their paths and hand back sessions the server issued. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthenticatorsTest {

    /**
     * A new server for every test, so its records start empty each time.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port; server.url() reports the one chosen.
        server = StubServer.start(0);
        // No HTTP client is passed here (HttpAuthenticatorTest passes one), so these calls carry
        // no HttpAuthenticator.
        SessionManager.getInstance().initialize(RuntimeEnvironment.getApplication(), null, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emailSignUpLoginAndPasswordReset() {
        CensioAuthenticator auth = CensioAuthenticator.getInstance();
        CoreRoutes state = CoreRoutes.of(server);

        Await.Listener<String> verified = new Await.Listener<>();
        // Verifying an email enters it in the server's pre-registered set, which the next
        // assertion reads.
        auth.verify("ann@example.com", verified);
        assertEquals("ann@example.com", verified.await().result);
        assertTrue(state.preRegistered().contains("ann@example.com"));

        Await.Listener<Session> registered = new Await.Listener<>();
        auth.register("ann@example.com", "secret", "Ann", "Lee", registered);
        Session session = registered.await().result;
        assertNotNull(session);
        assertEquals("Ann", state.driver(session.getDriverId()).attributes.get("first_name"));
        assertEquals(session.getDriverId(), state.device(session.getDeviceId()).get("driver_id"));
        // Registration binds the new device to this install's instance id, as the server recorded
        // it.
        assertEquals(SessionManager.getInstance().getInstanceId(), state.device(session.getDeviceId()).get("install_id"));
        assertTrue(state.isAccessTokenValid(session.getAccessToken()));

        Await.Listener<Session> loggedIn = new Await.Listener<>();
        auth.login("ann@example.com", "secret", loggedIn);
        // Logging in with the same credentials returns a session for the driver that registration
        // created.
        assertEquals(session.getDriverId(), loggedIn.await().result.getDriverId());

        // A wrong password comes back as the server's HTTP error, with its status and message.
        Await.Listener<Session> refused = new Await.Listener<>();
        auth.login("ann@example.com", "wrong", refused);
        CensioError error = refused.await().error;
        // The listener stores only what it is handed; on failure onSuccess is never called, so
        // result stays null.
        assertNull(refused.result);
        assertEquals(CensioError.Reason.HTTP, error.getReason());
        assertEquals(401, error.getStatus());
        assertEquals("Invalid email or password.", error.getMessage());

        Await.Listener<String> reset = new Await.Listener<>();
        auth.resetPassword("ann@example.com", reset);
        assertEquals("ann@example.com", reset.await().result);
        // The list holds exactly one reset request, the one for this email.
        assertEquals("[ann@example.com]", state.passwordResets().toString());
    }

    @Test
    public void signUpRegistersTheDeviceWithTheAppVersion() {
        Await.Listener<Session> registered = new Await.Listener<>();
        CensioAuthenticator.getInstance().register("cy@example.com", "secret", "Cy", "Old", registered);
        Session session = registered.await().result;
        // Sign-up also registers the device, and the device record carries the app version the SDK
        // reported.
        assertEquals("1.4.0", CoreRoutes.of(server).device(session.getDeviceId()).get("app_version"));
    }

    @Test
    public void externalAndAnonymousRegistrationGiveSessions() {
        CoreRoutes state = CoreRoutes.of(server);

        Await.Listener<Session> external = new Await.Listener<>();
        // The arguments are the outside user id, the provider token and the provider URL, as the
        // server's records use them.
        OAuthenticator.getInstance().authenticate("user-7", "provider-token", "https://auth.example", external);
        Session first = external.await().result;
        assertNotNull(first);
        assertTrue(state.isAccessTokenValid(first.getAccessToken()));

        // The same outside account signs in to the same driver, on a new device.
        Await.Listener<Session> again = new Await.Listener<>();
        OAuthenticator.getInstance().authenticate("user-7", "provider-token", "https://auth.example", again);
        assertEquals(first.getDriverId(), again.await().result.getDriverId());
        // A second sign-in with the same outside account gets the same driver id but a new device
        // id.
        assertFalse(first.getDeviceId().equals(again.result.getDeviceId()));

        Await.Listener<Session> anonymous = new Await.Listener<>();
        AnonymousAuthenticator.getInstance().register("api-key-1", anonymous);
        Session session = anonymous.await().result;
        // Anonymous registration stores the API key as the driver's company attribute.
        assertEquals("api-key-1", state.driver(session.getDriverId()).attributes.get("company"));
    }
}
