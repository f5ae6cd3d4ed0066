/*
 * Robolectric test of onboarding for a signed-in driver, starting from the route activity, which
 * forwards to the onboarding screen. Continue must stay disabled until both the phone and the
 * fine-location permissions are granted, a denial must show an explanatory dialog, and the
 * location services row must open the device settings. Permission results are delivered by calling
 * onRequestPermissionsResult directly, after granting the permission on the shadow application so
 * that later permission checks see it. Pressing continue stores the onboarded flag and routes back
 * through the route activity to the map.
 */
package io.cens.android.app.features.onboarding;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.core.utils.PermissionUtils;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.family.R;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Onboarding: location setting, the two permissions (denied, then granted), continue. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Started once for the class and stopped after its last test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @After
    public void signOut() {
        // Runs after the test even when it fails, so the session never carries over.
        AppTestSupport.signOut();
    }

    @Test
    public void permissionsThenContinueMarksOnboarded() {
        AppTestSupport.signIn(server, "+14155550142", "Ola", false);
        OnBoardingActivity onboarding = AppTestSupport.next(
                Robolectric.buildActivity(CensioRouteActivity.class).setup().get(), OnBoardingActivity.class);
        // Runs pending main-thread work so the screen shows its initial state before the first
        // check.
        AppTestSupport.idle();
        assertFalse(onboarding.findViewById(R.id.action_continue).isEnabled());

        // Location services row opens the device's location settings
        AppTestSupport.click(onboarding.findViewById(R.id.setting_gps));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(onboarding).getNextStartedActivity().getAction());

        // Phone permission asked and denied: a dialog says why it is needed
        AppTestSupport.click(onboarding.findViewById(R.id.setting_read_phone_permission));
        ShadowActivity.PermissionsRequest request = shadowOf(onboarding).getLastRequestedPermission();
        assertEquals(PermissionUtils.REQUEST_CODE_PERMISSION, request.requestCode);
        // Each row asks for exactly one permission, under the shared request code.
        assertArrayEquals(new String[] {READ_PHONE_STATE}, request.requestedPermissions);
        // Robolectric records the request but never answers it, so the test delivers the denial
        // itself.
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(onboarding.getString(R.string.dialog_permission_denied_phone_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A denial leaves continue disabled.
        assertFalse(onboarding.findViewById(R.id.action_continue).isEnabled());

        // Both granted: rows marked, continue enabled
        shadowOf(onboarding.getApplication()).grantPermissions(READ_PHONE_STATE);
        AppTestSupport.click(onboarding.findViewById(R.id.setting_read_phone_permission));
        onboarding.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE_PERMISSION, new String[] {READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Phone alone is not enough; continue waits for fine location too.
        assertFalse(onboarding.findViewById(R.id.action_continue).isEnabled());
        AppTestSupport.click(onboarding.findViewById(R.id.setting_fine_location_permission));
        request = shadowOf(onboarding).getLastRequestedPermission();
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(onboarding.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // After the grant, the location row's checkbox text is empty.
        assertEquals("", ((TextView) onboarding.findViewById(R.id.setting_fine_location_permission_checkbox)).getText().toString());
        assertTrue(onboarding.findViewById(R.id.action_continue).isEnabled());

        AppTestSupport.click(onboarding.findViewById(R.id.action_continue));
        // Continue stores the onboarded flag before leaving.
        assertTrue(AppTestSupport.preferences().isOnboarded());
        CensioRouteActivity route = AppTestSupport.next(onboarding, CensioRouteActivity.class);
        // The route activity started after onboarding goes on to start the map.
        assertEquals(GroupActivity.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());
    }
}
