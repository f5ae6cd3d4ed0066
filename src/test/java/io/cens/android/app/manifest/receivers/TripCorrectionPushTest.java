/*
 * Drives a trip-correction push through the whole app under Robolectric. A driver signs in against
 * the stub server, a trip is added to the server's UBI routes, and a broadcast shaped like the
 * push service's delivers a TRIP_CORRECTION push that names the trip. The test reads the posted
 * notification through the shadow notification manager and fires each of its two actions. The
 * driver answer must POST a correction and clear the notification; the other answer must clear it
 * and post nothing. The default time zone is process-wide, so it is captured once and put back
 * after each test.
 */
package io.cens.android.app.manifest.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.AirshipReceiver;


import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.features.tripdetail.TripScreens;
import io.cens.family.R;
import io.cens.stub.server.StubServer;
import io.cens.stub.server.UbiRoutes;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A trip-correction push: the "did you drive?" notification and its two answers. */
@RunWith(RobolectricTestRunner.class)
public class TripCorrectionPushTest {

    private static StubServer server;

    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();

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
        // Without this, any test that runs after this one in the same JVM would still see UTC as
        // the default zone.
        TimeZone.setDefault(DEVICE_ZONE);
    }

    @Test
    public void theNotificationAsksAndTheDriverAnswerCorrectsTheTrip() throws Exception {
        // Epoch seconds, one hour ago; with the 600 s duration below, the trip ended 50 minutes
        // before the test runs.
        long start = System.currentTimeMillis() / 1000 - 3600;
        // the device at UTC, the trip at GMT-05:00
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DriverSession me = AppTestSupport.signIn(server, "+12015550121", TripScreens.NAME, true);
        // The trip id is "pushed-trip", the same id the push carries, so the app's lookup after
        // the push finds this trip under the signed-in driver.
        UbiRoutes.of(server).addTrip(me.getDriverId(), TripScreens.trip("pushed-trip", start, start + 600, ""));
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow exposes the count and the contents of posted notifications, which the plain
        // manager does not.
        ShadowNotificationManager notifications = shadowOf(manager);

        push(app, "pushed-trip");
        // The broadcast is handled asynchronously, so the test polls until exactly one
        // notification has been posted.
        AppTestSupport.until(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.trip_correction_notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE_BIG));
        // the trip's start at its own zone's time
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        time.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
        // Example: with the start at 15:00 UTC, the GMT-05:00 formatter gives the 10:00 rendering,
        // so a body formatted in the device zone (UTC here) would fail this check.
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT))
                .contains(time.format(new Date(start * 1000))));
        assertTrue(notification.getSmallIcon() != null);
        // a notification on a channel the app did not make is not shown on this target
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The sends below use index 1 for the driver answer and index 0 for "not the driver".
        assertEquals(2, notification.actions.length);

        // "driver": the trip is corrected as driven by this driver, the notification goes
        notification.actions[1].actionIntent.send();
        // Waits for both effects, in whichever order they happen: the correction POST reaching the
        // server and the notification being cancelled.
        AppTestSupport.until(() -> server.last("POST", "mobile/v2/trip/{trip_id}/corrections") != null
                && notifications.size() == 0);
        // server.last matches on the route template, not on the concrete path that includes the
        // trip id.
        JSONObject posted = new JSONObject(server.last("POST", "mobile/v2/trip/{trip_id}/corrections").text());
        assertEquals("CAR", posted.getString("transit_mode"));
        assertEquals("DRIVER", posted.getString("operator_mode"));

        // "not the driver": the notification goes, nothing is posted
        int requests = server.received().size();
        // The same trip is pushed again so that a fresh notification is available for the other
        // action.
        push(app, "pushed-trip");
        AppTestSupport.until(() -> notifications.size() == 1);
        notifications.getAllNotifications().get(0).actions[0].actionIntent.send();
        AppTestSupport.until(() -> notifications.size() == 0);
        // Zero corrections after the snapshot means the "not the driver" action cleared the
        // notification without posting.
        assertEquals(0, corrections(requests));
    }

    /** The push service's broadcast of a trip-correction push (the push stand-in's receiver contract). */
    private static void push(Context app, String tripId) {
        // The keys push_intent and trip_id are what the receiver reads to choose the
        // trip-correction path and the trip.
        Bundle push = new Bundle();
        push.putString("push_intent", "TRIP_CORRECTION");
        push.putString("trip_id", tripId);
        // The intent's category is the app's package name, so only a receiver whose filter lists
        // that category matches it.
        app.sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED)
                .addCategory(app.getPackageName())
                .putExtra(AirshipReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, push));
    }

    /** Corrections posted since the given request. */
    private static int corrections(int from) {
        int n = 0;
        // subList(from, size) holds only the calls made after the snapshot; when nothing new
        // arrived it is empty and the count is 0.
        for (StubServer.Call call : server.received().subList(from, server.received().size())) {
            if (call.method.equals("POST") && call.path.endsWith("/corrections")) {
                n++;
            }
        }
        return n;
    }
}
