/*
 * Builds a driver with one 20-minute trip holding two distraction events and one brake, then opens
 * that trip's detail. For event types 1 and 2 it selects the matching score tab, taps the info
 * button and checks the explanation screen. Type 1 shows the distraction layout, with the trip's
 * time split into shares. Type 2 shows the factor layout, with its title, description and icon
 * taken from EventResources.
 */
package io.cens.android.app.features.explanations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.core.EventResources;
import io.cens.android.app.features.tripdetail.TripDetailActivity;
import io.cens.android.app.features.tripdetail.TripScreens;
import io.cens.family.R;
import io.cens.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The explanation of the selected event type, from trip detail's info button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.PlayServices.class, AppTestSupport.PlayServicesLight.class})
public class ExplanationTest {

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
    public void phoneUseShowsItsSharesAndOtherEventsTheirTitleDescriptionAndIcon() {
        long start = System.currentTimeMillis() / 1000 - 7200;
        // a 20-minute trip: 2 min of screen interaction, 1 min of a hand-held call, one brake
        TripScreens.driverWithTrip(server, TripScreens.trip("ann-trip", start, start + 1200,
                TripScreens.event("DISTRACTION", "PHONE_USAGE", start + 100, start + 220) + ","
                        + TripScreens.event("DISTRACTION", "PHONE_CALL_IN_HAND", start + 500, start + 560) + ","
                        + TripScreens.event("BRAKE", "", start + 800, start + 801)));
        TripDetailActivity detail = TripScreens.openOwnTrip(TripScreens.openMap());

        ExplanationActivity phone = explain(detail, 1);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.distraction_layout).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.factor_layout).getVisibility());
        assertEquals(phone.getString(R.string.distraction_explanation_title), text(phone, R.id.title));
        // The shares come from 1200 s of trip time: 120 s of screen interaction is 10%, the 60 s
        // hand-held call is 5%, and the remaining 1020 s are 85%.
        assertEquals("85%", text(phone, R.id.focused_percent));
        assertEquals("5%", text(phone, R.id.handheld_percent));
        assertEquals("10%", text(phone, R.id.interaction_percent));

        ExplanationActivity brake = explain(detail, 2);
        assertEquals(View.GONE, brake.findViewById(R.id.distraction_layout).getVisibility());
        assertEquals(View.VISIBLE, brake.findViewById(R.id.factor_layout).getVisibility());
        // The title, description and icon are looked up through EventResources for the same type,
        // so the test follows whatever resources the app maps to it.
        assertEquals(brake.getString(EventResources.getEventStringId(2)), text(brake, R.id.title));
        assertEquals(brake.getString(EventResources.getEventDescriptionStringId(2)), text(brake, R.id.factor_description));
        // getCreatedFromResId, from Robolectric's drawable shadow, gives the resource the icon was
        // loaded from.
        assertEquals(EventResources.getEventDrawableId(2),
                shadowOf(((ImageView) brake.findViewById(R.id.factor_icon)).getDrawable()).getCreatedFromResId());
    }

    /** Selects the tab of the event type and taps the info button. */
    private static ExplanationActivity explain(TripDetailActivity detail, int eventType) {
        TabLayout tabs = detail.findViewById(R.id.tabs);
        // Each tab label ends with the score name of its event type, so the tab is found by that
        // suffix; if several tabs match, the last one is selected.
        String name = detail.getString(EventResources.getScoreStringId(eventType));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getText().toString().endsWith(name)) {
                tabs.getTabAt(i).select();
            }
        }
        AppTestSupport.until(() -> true);
        detail.findViewById(R.id.action_info).performClick();
        AppTestSupport.until(() -> true);
        // The info button starts the explanation activity for the selected tab, which next() picks
        // up.
        return AppTestSupport.next(detail, ExplanationActivity.class);
    }

    private static String text(ExplanationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
