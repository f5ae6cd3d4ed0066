/*
 * Checks that login failures which happen before a usable server answer come back as CensioError
 * reasons. Each test starts a stub server and points the SessionManager at it in setUp. It then
 * calls login through the authenticator and waits on an Await.Listener for the error. The three
 * cases are no active network, a stopped server, and a successful status with nothing to parse.
 */
package io.cens.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import io.cens.android.sdk.core.auth.CensioAuthenticator;
import io.cens.android.sdk.core.error.CensioError;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Failures below the server's answer come back as the SDK's network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestErrorsTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // Done before every test, so each login goes to this test's stub server; the server is
        // stopped again in tearDown.
        SessionManager.getInstance().initialize(context, null, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noNetworkGivesTheNetworkErrorWithoutARequest() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the SDK treat the device as offline, so it fails before
        // sending; the empty server.received() check at the end proves no request went out.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Await.Listener<Session> listener = new Await.Listener<>();
        CensioAuthenticator.getInstance().login("di@example.com", "secret", listener);
        CensioError error = listener.await().error;
        assertEquals(CensioError.Reason.NETWORK, error.getReason());
        assertEquals(context.getString(R.string.network_error), error.getMessage());
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void unreachableServerGivesTheNetworkError() {
        // Stopping the server before login makes the connection itself fail, so the error carries
        // status -1 instead of an HTTP code.
        server.stop();

        Await.Listener<Session> listener = new Await.Listener<>();
        CensioAuthenticator.getInstance().login("di@example.com", "secret", listener);
        CensioError error = listener.await().error;
        assertEquals(CensioError.Reason.NETWORK, error.getReason());
        assertEquals(-1, error.getStatus());
    }

    @Test
    public void unreadableSuccessfulAnswerGivesTheParsingError() {
        // Answers the login POST with a bare 200, so the request succeeds at the network level and
        // only reading the body fails, which gives PARSING and not NETWORK.
        server.routeFirst("POST", "app/v3/login", call -> StubServer.Response.status(200));

        Await.Listener<Session> listener = new Await.Listener<>();
        CensioAuthenticator.getInstance().login("di@example.com", "secret", listener);
        assertEquals(CensioError.Reason.PARSING, listener.await().error.getReason());
    }
}
