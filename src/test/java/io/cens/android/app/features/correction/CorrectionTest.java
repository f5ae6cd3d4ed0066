/*
 * Drives the correction flow started from a driver's own trip detail. The popover shows six
 * options tagged with transit and operator modes, and more options appear after "not in a car". A
 * chosen option is posted to the trip's corrections endpoint and returned as the activity result.
 * Because results are not passed between activities here, each test hands the result on by hand,
 * first to trip detail and then to the map, and checks that both show the corrected trip. The
 * second test recreates trip detail in between to check that the correction survives.
 */
package io.cens.android.app.features.correction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.models.Correction;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.tripdetail.TripDetailActivity;
import io.cens.android.app.features.tripdetail.TripScreens;
import io.cens.android.app.widgets.FamilyDetailPanel;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;
import io.cens.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The correction popover from trip detail: the options, the posted correction, the trip handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class CorrectionTest {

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
    public void aChosenOptionIsPostedAndTheCorrectedTripGoesBackToTripDetailAndTheMap() throws Exception {
        // Times are epoch seconds: the trip starts two hours ago and lasts 1200 s, with a brake
        // event from second 150 to second 450.
        long start = System.currentTimeMillis() / 1000 - 7200;
        TripScreens.driverWithTrip(server, TripScreens.trip("ann-trip", start, start + 1200,
                TripScreens.event("BRAKE", "", start + 150, start + 450)));
        GroupActivity map = TripScreens.openMap();
        TripDetailActivity detail = TripScreens.openOwnTrip(map);

        detail.findViewById(R.id.action_correct_trip).performClick();
        CorrectionActivity correction = AppTestSupport.next(detail, CorrectionActivity.class);
        AppTestSupport.until(() -> correction.findViewById(R.id.correction_options).getVisibility() == View.VISIBLE);

        // six options, four of them behind "not in a car"
        int[] options = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4, R.id.option_5, R.id.option_6};
        // The expected transit and operator mode pair for each option, compared against the
        // Correction stored in that option view's tag.
        int[][] corrections = {{1, 1}, {1, 2}, {8, 0}, {6, 0}, {2, 0}, {10, 0}};
        for (int i = 0; i < options.length; i++) {
            Correction c = (Correction) correction.findViewById(options[i]).getTag();
            assertEquals(corrections[i][0], c.getTransitMode());
            assertEquals(corrections[i][1], c.getOperatorMode());
        }
        // The overflow is hidden until not_car is tapped.
        assertEquals(View.GONE, correction.findViewById(R.id.option_overflow).getVisibility());
        correction.findViewById(R.id.not_car).performClick();
        AppTestSupport.until(() -> true);
        assertEquals(View.VISIBLE, correction.findViewById(R.id.option_overflow).getVisibility());

        // "I was a passenger": posted through UBI, the corrected trip is the popover's result
        correction.findViewById(R.id.option_2).performClick();
        AppTestSupport.until(correction::isFinishing);
        // Option_2's pair (1, 2) goes out as the names CAR and PASSENGER, not as numbers.
        JSONObject posted = new JSONObject(server.last("POST", "mobile/v2/trip/ann-trip/corrections").text());
        assertEquals("CAR", posted.getString("transit_mode"));
        assertEquals("PASSENGER", posted.getString("operator_mode"));
        assertEquals(Activity.RESULT_OK, shadowOf(correction).getResultCode());
        Intent corrected = shadowOf(correction).getResultIntent();
        // The result intent carries the trip with its operator mode correction set to 2.
        assertEquals(2, CorrectionActivity.getTrip(corrected).getOperatorModeCorrection());

        // trip detail shows the passenger trip (no dings) and hands it on
        shadowOf(detail).receiveResult(correction.getIntent(), Activity.RESULT_OK, corrected);
        AppTestSupport.until(() -> true);
        // Locale.US fixes the upper-casing, so the expected header does not depend on the default
        // locale.
        assertEquals(TripScreens.NAME + ": " + detail.getString(R.string.trip_mode_passenger).toUpperCase(java.util.Locale.US),
                ((TextView) detail.findViewById(R.id.tabs_empty_view)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tabs).getVisibility());
        // Trip detail sets its own result to OK, which is what the map is handed next.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // the map's member panel lists the corrected trip
        shadowOf(map).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        FamilyDetailPanel panel = map.findViewById(R.id.panel);
        // The corrected trip is the first entry in the panel's trip list.
        Trip listed = panel.tripAdapter.getItem(0);
        assertEquals("ann-trip", listed.getId());
        assertEquals(2, listed.getOperatorModeCorrection());
    }

    @Test
    public void theCorrectedTripReachesTheMapAfterTripDetailIsRecreated() {
        long start = System.currentTimeMillis() / 1000 - 7200;
        TripScreens.driverWithTrip(server, TripScreens.trip("ann-trip", start, start + 1200, ""));
        GroupActivity map = TripScreens.openMap();
        TripDetailActivity detail = TripScreens.openOwnTrip(map);
        detail.findViewById(R.id.action_correct_trip).performClick();
        CorrectionActivity correction = AppTestSupport.next(detail, CorrectionActivity.class);
        AppTestSupport.until(() -> correction.findViewById(R.id.correction_options).getVisibility() == View.VISIBLE);
        correction.findViewById(R.id.option_2).performClick();
        AppTestSupport.until(correction::isFinishing);
        shadowOf(detail).receiveResult(correction.getIntent(), Activity.RESULT_OK, shadowOf(correction).getResultIntent());

        // the phone turns (trip detail is made anew), then the driver goes back to the map
        detail.recreate();
        AppTestSupport.idle();
        TripDetailActivity turned = (TripDetailActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream().filter(TripDetailActivity.class::isInstance).findFirst().get();
        turned.onBackPressed();
        AppTestSupport.until(turned::isFinishing);
        // The result code and intent are taken from the recreated instance, so the assertion shows
        // that the correction survived recreation.
        shadowOf(map).receiveResult(turned.getIntent(), shadowOf(turned).getResultCode(), shadowOf(turned).getResultIntent());
        Trip listed = ((FamilyDetailPanel) map.findViewById(R.id.panel)).tripAdapter.getItem(0);
        assertEquals(2, listed.getOperatorModeCorrection());
    }
}
