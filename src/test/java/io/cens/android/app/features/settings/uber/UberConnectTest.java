/*
 * Covers linking and unlinking the ride-share account from Settings. Link starts UberAuthActivity
 * for a result, the test feeds its WebView client a redirect carrying a code, and the auth result
 * goes back to UberConnectActivity, which uploads the code as the driver's third-party token.
 * Unlink removes the token. Reusing the same code is refused by the server, whose message is shown
 * while the status stays disconnected. The link helper performs one full round, so it is called
 * once per attempt.
 */
package io.cens.android.app.features.settings.uber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.onboarding.uber.UberAuthActivity;
import io.cens.android.app.features.settings.Screens;
import io.cens.android.app.features.settings.SettingsActivity;
import io.cens.family.R;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The ride-share link, from Settings: link signs in at the ride-share service (its page redirects
 * back with an authorization code, as the WebView delivers it) and uploads the code as the driver's
 * third-party token; unlink revokes it; a code the server refuses shows the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class UberConnectTest {

    // Shared by the class; started once before its test and stopped once after.
    private static StubServer server;

    // The signed-in driver's session; its id looks up the third-party token on the server.
    private DriverSession session;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Before
    public void signIn() {
        AppTestSupport.sendBatteryBroadcast();
        session = AppTestSupport.signIn(server, "+15550144", "Dee", true);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void linkUploadsTheCodeUnlinkRevokesItAndARefusedCodeShowsTheError() {
        final GroupActivity group = Screens.familyMap();
        AppTestSupport.click(group.findViewById(R.id.drawer_action_settings));
        final SettingsActivity settings = AppTestSupport.next(group, SettingsActivity.class);
        AppTestSupport.click(settings.findViewById(R.id.action_connect_uber));
        final UberConnectActivity connect = AppTestSupport.next(settings, UberConnectActivity.class);
        final TextView status = (TextView) connect.findViewById(R.id.uber_link_status);
        // A freshly signed-in driver starts unlinked.
        assertEquals(connect.getString(R.string.disconnected), status.getText().toString());

        link(connect, "code-1");
        // The upload is asynchronous; once the status reads connected, the server holds the code.
        AppTestSupport.until(() -> connect.getString(R.string.connected).contentEquals(status.getText()));
        assertEquals("code-1", AppRoutes.of(server).thirdPartyToken(session.getDriverId()));
        // The same button now reads unlink.
        assertEquals(connect.getString(R.string.unlink),
                ((TextView) connect.findViewById(R.id.action_link_uber)).getText().toString());

        // Tapping it again unlinks: the status goes back to disconnected and the server no longer
        // holds a token.
        AppTestSupport.click(connect.findViewById(R.id.action_link_uber));
        AppTestSupport.until(() -> connect.getString(R.string.disconnected).contentEquals(status.getText()));
        assertNull(AppRoutes.of(server).thirdPartyToken(session.getDriverId()));

        // an authorization code is good for one exchange only
        link(connect, "code-1");
        // The second exchange of code-1 is refused; the server's message is shown, the status
        // stays disconnected and no token is stored.
        AppTestSupport.until(() -> AppTestSupport.shows(connect, "The authorization code was already used."));
        assertEquals(connect.getString(R.string.disconnected), status.getText().toString());
        assertNull(AppRoutes.of(server).thirdPartyToken(session.getDriverId()));
    }

    /** Taps link, and the ride-share sign-in page redirects back to the app with this code. */
    private static void link(UberConnectActivity connect, String code) {
        // Tapping link starts UberAuthActivity for a result, taken from the shadow's queue of
        // activities started for a result.
        AppTestSupport.click(connect.findViewById(R.id.action_link_uber));
        final ShadowActivity.IntentForResult request = shadowOf(connect).getNextStartedActivityForResult();
        assertEquals(UberAuthActivity.class.getName(), request.intent.getComponent().getClassName());
        // Built from the very intent the connect screen sent, so any extras it passed are present.
        final UberAuthActivity auth = Robolectric.buildActivity(UberAuthActivity.class, request.intent).setup().get();
        final WebView webView = (WebView) auth.findViewById(R.id.webview);
        // The WebView first loads the authorize URL from resources.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(auth.getString(R.string.uber_authorize_url)));
        // Calls the WebView client's URL override directly with the redirect URI plus ?code=, as
        // the page's redirect would; the client must pick out the code and finish with RESULT_OK.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                auth.getString(R.string.uber_redirect_uri) + "?code=" + code);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // Hands auth's result code and intent back to the connect screen as if the auth screen had
        // returned, which leads to the upload.
        shadowOf(connect).receiveResult(request.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }
}
