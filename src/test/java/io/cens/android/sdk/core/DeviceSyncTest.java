package io.cens.android.sdk.core;

import static org.junit.Assert.assertEquals;

import io.cens.android.sdk.core.auth.CensioAuthenticator;
import io.cens.android.sdk.core.internal.CensioRequests;
import io.cens.stub.server.CoreRoutes;
import io.cens.stub.server.StubServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings sync of an active session: the device registration, then the pending driver
 * attributes. The core skips this sync in unit tests (PackageUtils.isUnitTest), so the test sends
 * the two requests the sync chains, after the app's own calls set the session and push token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceSyncTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().terminate();
        server.stop();
    }

    @Test
    public void deviceRegistrationAndAttributesReachTheServer() throws Exception {
        SessionManager sdk = SessionManager.getInstance();
        sdk.initialize(RuntimeEnvironment.getApplication(), null, server.url());
        Session session = CensioAuthenticator.getInstance()
                .register("cy@example.com", "secret", "Cy", "Old").toBlocking().first();
        sdk.activate(session);
        sdk.setPushToken("push-token-1");

        JSONObject device = CensioRequests.fetchDevice().toBlocking().first();
        assertEquals("push-token-1", device.getString("push_token"));
        Map<String, String> stored = CoreRoutes.of(server).device(session.getDeviceId());
        assertEquals("ANDROID", stored.get("device_type"));
        assertEquals("push-token-1", stored.get("channel"));
        assertEquals(sdk.getInstanceId(), stored.get("install_id"));

        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("first_name", "Cyril");
        attributes.put("email_address", "cy@example.com");
        CensioRequests.updateAttributes(attributes).toBlocking().first();
        CoreRoutes.Driver driver = CoreRoutes.of(server).driver(session.getDriverId());
        assertEquals("Cyril", driver.attributes.get("first_name"));
        assertEquals("cy@example.com", driver.attributes.get("email_address"));
        assertEquals("Old", driver.attributes.get("last_name"));
    }
}
