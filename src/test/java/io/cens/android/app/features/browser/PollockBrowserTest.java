/*
 * Signs a driver in before each test, opens the family map, taps the drawer's FAQ item and
 * inspects the browser activity that opens. The web view's last loaded URL must be the faq_url
 * string, JavaScript must be enabled in its settings, and the action bar title must match the
 * drawer item's label.
 */
package io.cens.android.app.features.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.settings.Screens;
import io.cens.family.R;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The in-app browser, opened from the drawer's FAQ: it loads the given URL, with JavaScript on, under
 * the given title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class PollockBrowserTest {

    private static StubServer server;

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
        AppTestSupport.signIn(server, "+15550155", "Eve", true);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void loadsTheGivenUrlUnderTheGivenTitle() {
        final GroupActivity group = Screens.familyMap();
        AppTestSupport.click(group.findViewById(R.id.drawer_action_faq));
        final PollockBrowser browser = AppTestSupport.next(group, PollockBrowser.class);

        final WebView webView = (WebView) browser.findViewById(R.id.webview);
        // getLastLoadedUrl comes from Robolectric's WebView shadow, which records loadUrl calls
        // without fetching anything.
        assertEquals(browser.getString(R.string.faq_url), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The title and URL are read from the same string resources the app uses, so a change to
        // the text does not break the test.
        assertEquals(browser.getString(R.string.drawer_action_faq), browser.getSupportActionBar().getTitle().toString());
    }
}
