package io.cens.android.app.manifest.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioApplication;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.core2.config.RemoteConfigProperties;
import io.cens.android.app.features.setup.SetupActivity;
import io.cens.stub.server.StubServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Remote config and analytics as the graph wires them: the push receiver's config has the defaults, a
 * fetched config becomes the recording cohort (preferences and analytics), and screens send their
 * screen events to both trackers (whose stand-ins keep what they are sent).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigAndAnalyticsTest {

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
        AppTestSupport.signOut();
    }

    @Test
    public void aFetchedConfigBecomesTheCohortAndScreensAreTracked() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.until(() -> true);
        AppTestSupport.preferences().setRecordingCohort("stale");
        FirebaseAnalytics.getInstance(app).setUserProperty("pablo_cohort", "stale");

        // the receiver's config: the defaults until a fetch brings others
        PushIntentReceiver receiver = new PushIntentReceiver();
        CensioApplication.getComponent(app).injectPushIntentReceiver(receiver);
        assertEquals(900L, receiver.mRemoteConfig.getLong(RemoteConfigProperties.LOCATION_GPS_UPDATE_INTERVAL_SECONDS));

        // a fetch: the application takes the cohort into the preferences and the trackers
        receiver.mRemoteConfig.update();
        AppTestSupport.until(() -> "".equals(AppTestSupport.preferences().getRecordingCohort()));
        assertEquals("", field(FirebaseAnalytics.getInstance(app), "userProperties", Map.class).get("pablo_cohort"));

        // the welcome screen's screen event, with the cohort's dimension on the GA hit
        Activity route = Robolectric.buildActivity(CensioRouteActivity.class).setup().get();
        AppTestSupport.next(route, SetupActivity.class);
        boolean logged = false;
        for (Object event : field(FirebaseAnalytics.getInstance(app), "events", List.class)) {
            logged |= "Welcome".equals(((Bundle) event).getString(FirebaseAnalytics.Param.ITEM_NAME));
        }
        assertTrue(logged);
        Map<?, ?> hit = null;
        for (Object sent : field(GoogleAnalytics.getInstance(app), "pendingHits", List.class)) {
            hit = "Welcome".equals(((Map<?, ?>) sent).get("&cd")) ? (Map<?, ?>) sent : hit;
        }
        assertEquals("", hit.get("&cd2"));
    }

    /** What a stand-in keeps (it has no getter: the app reads nothing back). */
    private static <T> T field(Object standIn, String name, Class<T> type) throws ReflectiveOperationException {
        Field field = standIn.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(standIn));
    }
}
