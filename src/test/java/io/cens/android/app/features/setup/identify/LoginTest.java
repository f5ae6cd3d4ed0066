/*
 * Logs in a driver the server already knows by phone. The server is seeded with a driver and their
 * group, the device is marked onboarded, and the wizard is walked through the phone and code steps
 * using SignUpTest's helpers. The test then checks the session's driver id, the stored group id
 * and the route on to the group map. The class's StubServer is also handed to SignUpTest, because
 * sentCode reads that class's static field.
 */
package io.cens.android.app.features.setup.identify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.sdk.core.SessionManager;
import io.cens.family.R;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone login of a driver the server knows: code, session, memberships, on to the map. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // SignUpTest's own class setup never runs here, so its server field must point at this
        // server or sentCode would query a null one.
        SignUpTest.server = server;
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @After
    public void signOut() {
        // Runs after each test so the shared session and preferences don't carry over into the
        // next test.
        AppTestSupport.signOut();
    }

    @Test
    public void knownNumberLogsInToTheirGroup() {
        String driverId = AppRoutes.of(server).addDriver("+14155552671", "Lee");
        String groupId = GroupRoutes.of(server).addGroup(driverId, "Lee family");
        // The device was onboarded before (a new login after a sign-out)
        AppTestSupport.preferences().setIsOnboarded();

        IdentifyActivity identify = SignUpTest.openWizard().get();
        SignUpTest.enterPhone(identify, "4155552671");
        SignUpTest.waitForStep(identify, R.id.verify_code);
        // sentCode looks up the code by the confirmation id stored by the phone step, so it must
        // follow waitForStep reaching the code screen.
        SignUpTest.enterCode(identify, SignUpTest.sentCode());

        // Finishing the wizard returns to the launcher; with the onboarded flag set and a group on
        // the server, the launcher goes on to the group map and not to onboarding.
        AppTestSupport.until(identify::isFinishing);
        assertEquals(driverId, SessionManager.getInstance().getSession().getDriverId());
        assertEquals(groupId, AppTestSupport.preferences().getGroupId());
        Activity route = AppTestSupport.next(identify, CensioRouteActivity.class);
        GroupActivity map = AppTestSupport.next(route, GroupActivity.class);
        AppTestSupport.until(() -> AppTestSupport.shows(map, "Lee family"));
    }
}
