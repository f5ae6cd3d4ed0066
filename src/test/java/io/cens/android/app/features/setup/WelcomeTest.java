/*
 * Drives the welcome screen reached from the launcher activity under Robolectric. It checks the
 * three-page pager and its timed advance, that the terms and privacy links each open the in-app
 * browser on their URL string, and that the start button opens the identify wizard on its phone
 * step. A single StubServer is started before and stopped after all of the class's tests.
 */
package io.cens.android.app.features.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.features.browser.PollockBrowser;
import io.cens.android.app.features.setup.identify.IdentifyActivity;
import io.cens.family.R;
import io.cens.stub.server.StubServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Welcome: the pages show and advance, terms and privacy open the browser, "let's go" the wizard. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Held in a static field so the class-level teardown can stop the same instance.
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void pagesAdvanceAndLinksOpenTheirScreens() {
        // setup() runs the launcher through create, start and resume; AppTestSupport.next then
        // takes the activity it went on to, typed as SetupActivity.
        SetupActivity setup = AppTestSupport.next(
                Robolectric.buildActivity(CensioRouteActivity.class).setup().get(), SetupActivity.class);
        ViewPager pager = setup.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(setup.getString(R.string.setup_pager_text_1), pageText(setup, 0));

        // The pages scroll by themselves every 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Idling the main looper for 5 s runs the delayed advance once, moving from page 0 to page
        // 1, so the second page's fragment now exists for pageText to read.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(setup.getString(R.string.setup_pager_text_2), pageText(setup, 1));

        AppTestSupport.click(setup.findViewById(R.id.terms_of_use));
        // Each link starts its own browser activity; the shadow WebView's last loaded URL is
        // compared with the string resource, so no page is fetched.
        PollockBrowser terms = AppTestSupport.next(setup, PollockBrowser.class);
        assertEquals(setup.getString(R.string.terms_of_use_url),
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());

        AppTestSupport.click(setup.findViewById(R.id.privacy_policy));
        PollockBrowser policy = AppTestSupport.next(setup, PollockBrowser.class);
        assertEquals(setup.getString(R.string.privacy_policy_url),
                shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());

        AppTestSupport.click(setup.findViewById(R.id.action_lets_go));
        // The start button leads to IdentifyActivity, whose flipper must begin on the phone step.
        IdentifyActivity identify = AppTestSupport.next(setup, IdentifyActivity.class);
        ViewFlipper flipper = identify.findViewById(R.id.flipper);
        assertEquals(R.id.verify_phone, flipper.getCurrentView().getId());
    }

    /**
     * Finds a page's fragment by the tag format FragmentPagerAdapter uses, "android:switcher:" +
     * pager id + ":" + position; page 1 gives android:switcher:<pager id>:1. A page not yet
     * created has no fragment, so the chained getView call throws.
     */
    private static String pageText(SetupActivity setup, int page) {
        return ((TextView) setup.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page)
                .getView().findViewById(R.id.setup_pager_text)).getText().toString();
    }
}
