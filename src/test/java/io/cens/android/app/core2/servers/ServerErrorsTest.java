/*
 * Builds the app's HTTP client, registration server and driver server through the same factories
 * the app's graph uses, then drives them against a stub server. A wrong confirmation code must
 * fail with the server's own message. The right code leads to a registered and activated session,
 * which then creates a group. After the stub expires the access token, a group request must still
 * succeed and leave a different token in SessionManager.
 */
package io.cens.android.app.core2.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import io.cens.android.app.core.models.Confirmation;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.Group;
import io.cens.android.app.modules.DriverServerFactory;
import io.cens.android.app.modules.NetworkModule;
import io.cens.android.app.modules.ObjectMapperFactory;
import io.cens.android.app.modules.OkHttpClientFactory;
import io.cens.android.app.modules.RegistrationServerFactory;
import io.cens.android.sdk.core.SessionManager;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.CoreRoutes;
import io.cens.stub.server.StubServer;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's API clients as its graph builds them (client, mapper, servers): a refused request
 * reaches the caller as the server's own message (ErrorInterceptor), and a session from a phone
 * sign-up whose access token ran out is refreshed by the client's authenticator and the request
 * retried.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
        // The stub's URL is set as a system property before the test builds any client, and it is
        // cleared after the class so it does not carry over into other test classes.
        System.setProperty(StubServer.URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(StubServer.URL_PROPERTY);
        server.stop();
    }

    @Test
    public void refusalsCarryTheServersMessageAndAnExpiredTokenIsRefreshed() {
        final Context app = RuntimeEnvironment.getApplication();
        final NetworkModule module = new NetworkModule();
        final OkHttpClient client = OkHttpClientFactory.create(module, () -> app, () -> null).get();
        final IRegistrationServer registration = RegistrationServerFactory.create(module, () -> client).get();
        final IDriverServer drivers = DriverServerFactory.create(module, () -> client, ObjectMapperFactory.create(module)).get();

        // toBlocking().first() runs each call synchronously, and an error comes back as a thrown
        // RuntimeException with the original exception as its cause, which is why the catch below
        // checks getCause().
        final String confirmationId = registration.sendConfirmationSMS("+15550100").toBlocking().first();
        try {
            registration.confirmPhoneNumber(confirmationId, "0000x").toBlocking().first();
            fail("a wrong code was accepted");
        } catch (RuntimeException e) {
            assertEquals(IOException.class, e.getCause().getClass());
            assertEquals("The confirmation code is not correct.", e.getCause().getMessage());
        }
        // AppRoutes reads back the code the stub issued for this confirmation id, so this second
        // attempt succeeds.
        final Confirmation confirmation = registration.confirmPhoneNumber(confirmationId,
                AppRoutes.of(server).code(confirmationId)).toBlocking().first();
        final DriverSession session = registration.registerDriver("", "Ann", new Date(0), "+15550100", null,
                "parent", confirmation.getConfirmationSecret()).toBlocking().first();
        // The session is activated before any driver-server call, so the token compared at the end
        // starts out as this session's token.
        SessionManager.getInstance().activate(session);
        final Group group = drivers.createGroup("Ann's family").toBlocking().first();

        // Expiring the token on the stub gets the next request refused, so the call below succeeds
        // only if the client refreshes the session and retries; the last assertion checks this
        // through the changed token.
        CoreRoutes.of(server).expire(session.getAccessToken());
        final List<DriverStatus> members = drivers.getGroupMemberStatuses(group.getGroupId()).toBlocking().first();

        // The group's creator is the first listed member.
        assertEquals("Ann", members.get(0).getName());
        assertEquals(session.getDriverId(), members.get(0).getDriverId());
        assertNotEquals(session.getAccessToken(), SessionManager.getInstance().getSession().getAccessToken());
    }
}
