/*
 * Covers token refresh through an HttpAuthenticator installed on the OkHttpClient that
 * SessionManager is given. setUp registers a driver, activates the session, and records in a field
 * whether onRevoked ran. Each test changes the server's token state, then makes a blocking
 * fetchDevice request. An expired access token is refreshed and the request retried; a refused
 * refresh ends the session and calls onRevoked; a refresh answered 200 with no body delivers the
 * original 401 after a single token call.
 */
package io.cens.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.cens.android.sdk.core.auth.CensioAuthenticator;
import io.cens.android.sdk.core.auth.HttpAuthenticator;
import io.cens.android.sdk.core.error.CensioError;
import io.cens.android.sdk.core.error.CensioException;
import io.cens.android.sdk.core.internal.CensioRequests;
import io.cens.android.sdk.core.internal.models.CoreSession;
import io.cens.stub.server.CoreRoutes;
import io.cens.stub.server.StubServer;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A 401 on an authorised request makes the HttpAuthenticator (subclassed by the host app, as the
 * app's client factory does) refresh the tokens and retry; a refused refresh revokes the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpAuthenticatorTest {

    private StubServer server;
    /**
     * volatile because onRevoked may run on an OkHttp thread while Await.until polls on the test
     * thread.
     */
    private volatile boolean revoked;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        OkHttpClient client = new OkHttpClient.Builder()
                .authenticator(new HttpAuthenticator() {
                    @Override
                    public void onRevoked() {
                        revoked = true;
                    }
                })
                .build();
        // Passing this client makes every SDK request go through the authenticator above.
        SessionManager.getInstance().initialize(RuntimeEnvironment.getApplication(), client, server.url());
        // toBlocking().first() waits for the registration's single session.
        Session session = CensioAuthenticator.getInstance()
                .register("bo@example.com", "secret", "Bo", "Ray").toBlocking().first();
        // Activating makes this the current session, so later requests carry its access token.
        SessionManager.getInstance().activate(session);
    }

    @After
    public void tearDown() {
        // The refused-refresh test already ended the session, so terminate runs only when a
        // session is still there.
        if (SessionManager.getInstance().hasSession()) {
            SessionManager.getInstance().terminate();
        }
        server.stop();
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestRetried() {
        Session before = SessionManager.getInstance().getSession();
        // The server now rejects this access token while its refresh token is still honoured.
        CoreRoutes.of(server).expire(before.getAccessToken());

        CensioRequests.fetchDevice().toBlocking().first();

        Session after = SessionManager.getInstance().getSession();
        assertEquals(before.getDriverId(), after.getDriverId());
        assertEquals(before.getDeviceId(), after.getDeviceId());
        assertNotEquals(before.getAccessToken(), after.getAccessToken());
        assertTrue(CoreRoutes.of(server).isAccessTokenValid(after.getAccessToken()));
        // The refresh sent the old refresh token, and the device request was then retried.
        assertEquals(before.getRefreshToken(), server.last("POST", "app/v3/token").form().get("refresh_token"));
        // The retried request's Authorization header is the new access token, the same string the
        // session holds.
        assertEquals(after.getAccessToken(), server.last("POST", "app/v2/device/{device_id}").header("Authorization"));
        // The refreshed tokens are what a restart reads back.
        SessionManager.getInstance().initialize(RuntimeEnvironment.getApplication(), null, server.url());
        // Initializing again reads the stored session, which must be the refreshed one.
        assertEquals(after, SessionManager.getInstance().getSession());
    }

    @Test
    public void refusedRefreshRevokesTheSession() {
        Session session = SessionManager.getInstance().getSession();
        // Tokens the server no longer honours: the refresh is refused.
        SessionManager.getInstance().activate(new CoreSession(session.getDriverId(), session.getDeviceId(),
                "revoked-access", "revoked-refresh"));

        try {
            // The blocking call rethrows the SDK's CensioException wrapped in a RuntimeException,
            // hence getCause().
            CensioRequests.fetchDevice().toBlocking().first();
            fail("the request went through");
        } catch (RuntimeException e) {
            CensioException error = (CensioException) e.getCause();
            assertEquals(CensioError.Reason.HTTP, error.getReason());
            assertEquals(401, error.getStatus());
        }
        // The refresh was tried with the token this session held, and the server refused it.
        assertEquals("revoked-refresh", server.last("POST", "app/v3/token").form().get("refresh_token"));
        assertFalse(SessionManager.getInstance().hasSession());
        // onRevoked may arrive after the request fails, so the test polls for it.
        Await.until(() -> revoked);
    }

    @Test
    public void unreadableRefreshAnswerDeliversTheUnauthorisedResponse() {
        CoreRoutes.of(server).expire(SessionManager.getInstance().getSession().getAccessToken());
        // routeFirst takes precedence over the normal token route and answers 200 with no body.
        server.routeFirst("POST", "app/v3/token", call -> StubServer.Response.status(200));

        try {
            CensioRequests.fetchDevice().toBlocking().first();
            fail("the request went through");
        } catch (RuntimeException e) {
            CensioException error = (CensioException) e.getCause();
            assertEquals(CensioError.Reason.HTTP, error.getReason());
            assertEquals(401, error.getStatus());
        }
        // Exactly one token call: an unreadable refresh answer is not retried.
        assertEquals(1, server.received().stream().filter(call -> call.path.equals("app/v3/token")).count());
    }
}
