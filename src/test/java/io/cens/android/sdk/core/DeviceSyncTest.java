package io.cens.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import io.cens.android.sdk.core.auth.CensioAuthenticator;
import io.cens.stub.server.CoreRoutes;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

/**
 * The settings sync of a session on an ordinary device: activating registers the device and sends
 * the pending driver attributes. The core skips this sync on Robolectric's build fingerprint, which it
 * reads once per sandbox, so this class runs in a sandbox of its own (an instrumented class no
 * other test shadows) with an ordinary fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = DeviceSyncTest.OwnSandbox.class)
public class DeviceSyncTest {

    /** Changes nothing of Play services' check: only gives this class a sandbox of its own. */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class OwnSandbox {
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setFingerprint("acme/phone/phone:9/PQ1A/1:user/release-keys");
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().terminate();
        server.stop();
    }

    @Test
    public void activationRegistersTheDeviceAndSendsTheAttributes() throws Exception {
        SessionManager sdk = SessionManager.getInstance();
        sdk.initialize(RuntimeEnvironment.getApplication(), null, server.url());
        Session session = CensioAuthenticator.getInstance()
                .register("cy@example.com", "secret", "Cy", "Old").toBlocking().first();
        sdk.activate(session);
        StubServer.Call registration = await("POST", "app/v2/device/{device_id}");
        assertEquals(session.getDeviceId(), registration.vars.get("device_id"));
        assertEquals(sdk.getInstanceId(), registration.form().get("install_id"));

        sdk.setFirstName("Cyril");
        await("PUT", "app/v3/driver/{driver_id}/attrs");
        assertEquals("Cyril", CoreRoutes.of(server).driver(session.getDriverId()).attributes.get("first_name"));
    }

    private StubServer.Call await(String method, String path) throws InterruptedException {
        for (int i = 0; i < 100 && server.last(method, path) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return server.last(method, path);
    }
}
