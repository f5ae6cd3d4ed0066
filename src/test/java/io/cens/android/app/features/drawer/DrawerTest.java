/*
 * Signs a driver in with a stub profile and group, opens the family map and checks the navigation
 * drawer. The header name loads from the profile. Each item starts the expected activity or passes
 * the expected URL to the in-app browser. The support item sets the shaken flag, and a confirmed
 * sign-out clears the session and starts over at the routing activity. Every tap goes through
 * tap(), which idles the main looper first, and every check reads the next started intent from the
 * map.
 */
package io.cens.android.app.features.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.features.browser.PollockBrowser;
import io.cens.android.app.features.group.FamilyTestSupport;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.locationsharing.LocationSharingActivity;
import io.cens.android.app.features.profile.ProfileActivity;
import io.cens.android.app.features.settings.SettingsActivity;
import io.cens.android.sdk.core.SessionManager;
import io.cens.family.R;
import io.cens.stub.server.GroupRoutes;
import io.cens.stub.server.ProfileRoutes;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The map's navigation drawer: the driver's header and the pages its items open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class DrawerTest {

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
        FamilyTestSupport.closeAll();
        AppTestSupport.signOut();
    }

    @Test
    public void theHeaderShowsTheDriverAndTheItemsOpenTheirPages() {
        String me = AppTestSupport.signIn(server, "+12015550701", "Vic Shaw", true).getDriverId();
        // The header name comes from this stored profile, so the wait below ends once the profile
        // has loaded.
        ProfileRoutes.of(server).putProfile(me,
                "{\"name\":\"Vic Shaw\",\"email\":\"vic@example.com\",\"phone_number\":\"+12015550701\"}");
        GroupRoutes.of(server).addGroup(me, "Shaws");
        GroupActivity map = FamilyTestSupport.openMap();
        // drawerPresenter is the drawer fragment, so the cast gives access to its views.
        DrawerFragment drawer = (DrawerFragment) map.drawerPresenter;
        AppTestSupport.until(() -> "Vic Shaw".equals(drawer.mUserName.getText().toString()));

        tap(map, R.id.drawer_action_location_sharing);
        assertEquals(LocationSharingActivity.class.getName(), next(map).getComponent().getClassName());
        tap(map, R.id.drawer_action_settings);
        assertEquals(SettingsActivity.class.getName(), next(map).getComponent().getClassName());
        tap(map, R.id.drawer_action_faq);
        // For the FAQ only the URL extra is checked; the roadside item below checks both the
        // target class and the URL.
        assertEquals(map.getString(R.string.faq_url), next(map).getStringExtra(PollockBrowser.EXTRA_URL));
        tap(map, R.id.drawer_action_roadside_assistance);
        Intent roadside = next(map);
        assertEquals(PollockBrowser.class.getName(), roadside.getComponent().getClassName());
        assertEquals(map.getString(R.string.roadside_assistance_url), roadside.getStringExtra(PollockBrowser.EXTRA_URL));
        tap(map, R.id.action_edit);
        assertEquals(ProfileActivity.class.getName(), next(map).getComponent().getClassName());

        // support: the bug-report tool (its intro first)
        assertFalse(AppTestSupport.preferences().wasShaken());
        // The shaken flag in preferences starts false and is set by the support tap.
        tap(map, R.id.drawer_action_support);
        assertTrue(AppTestSupport.preferences().wasShaken());

        // sign out, confirmed: no session, the app starts over
        tap(map, R.id.action_signout);
        // Sign-out first asks for confirmation, and the session is cleared only after the positive
        // button; the test waits for that.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.until(() -> !SessionManager.getInstance().hasSession());
        assertEquals(CensioRouteActivity.class.getName(), next(map).getComponent().getClassName());
    }

    /** A tap on a later turn of the main thread (taps are debounced until then). */
    private static void tap(GroupActivity map, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ((DrawerFragment) map.drawerPresenter).getView().findViewById(id).performClick();
    }

    private static Intent next(GroupActivity map) {
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each call after a tap returns the intent that tap started.
        return shadowOf(map).getNextStartedActivity();
    }
}
