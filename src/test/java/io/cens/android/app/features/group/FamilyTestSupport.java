package io.cens.android.app.features.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.core.events.LocationUpdateEvent;
import io.cens.android.app.core.models.ConnectivityChangeEvent;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * What the family tests share: the map opened from the app's start, server seeds (a location, a
 * score), and the device's parts the host lacks (an SMS app, the contacts app's phone rows).
 */
public final class FamilyTestSupport {

    private FamilyTestSupport() {
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** The app started as a signed-in, onboarded driver: the launcher routes to the map. */
    public static GroupActivity openMap() {
        AppTestSupport.sendBatteryBroadcast();
        Activity route = Robolectric.buildActivity(CensioRouteActivity.class).setup().get();
        return open(route, GroupActivity.class);
    }

    /** The screen that the given one started, created and resumed (closed again by {@link #closeAll}). */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, was " + intent);
        }
        shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Pauses and destroys the screens this test opened (they stop listening and refreshing). */
    public static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = OPEN.get(i);
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself is already gone
            }
        }
        OPEN.clear();
        // the fixes and connectivity results this test left
        EventBus.getDefault().removeStickyEvent(LocationUpdateEvent.class);
        EventBus.getDefault().removeStickyEvent(ConnectivityChangeEvent.class);
    }

    /** A last location as the app's location upload sends it. */
    public static String location(double lat, double lng, double battery) {
        return "{\"latitude\":" + lat + ",\"longitude\":" + lng + ",\"altitude\":0,\"accuracy\":20,\"speed\":0,"
                + "\"course\":0,\"battery_level\":" + battery + ",\"time_zone\":\"America/New_York\","
                + "\"time_unix_epoch\":" + (System.currentTimeMillis() / 1000) + "}";
    }

    /** A driver's scores: the overall one and one category. */
    public static String score(int overall) {
        return "[{\"type\":\"OVERALL\",\"score\":" + overall + ",\"raw_metric\":0},"
                + "{\"type\":\"BRAKE\",\"score\":80,\"raw_metric\":1}]";
    }

    /**
     * A GPS fix as the SDK's recording states post it (they run on the device's location
     * services, which the host lacks); the app's location observer takes it from there.
     */
    public static void fix(double latitude, double longitude, float battery) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        TrackingStatefulContext state = new TrackingStatefulContext.Builder(TimeUtils.bootTimeMillis()).build();
        RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(
                new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.GPS, state, location.getTime())
                        .setLocation(location)
                        .setBatteryLevel(battery)
                        .build()));
    }

    /** The device's part: an app that takes smsto: intents. */
    public static void installSmsApp() {
        ComponentName sms = new ComponentName("com.example.sms", "com.example.sms.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sms, filter);
    }

    /** The device's part: the contacts app with one phone row; answers its content URI. */
    public static Uri addContact(String name, String number) {
        Contacts.name = name;
        Contacts.number = number;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        return Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
    }

    /** The text of the snackbar the screen shows, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The contacts app's phone rows (one). */
    public static final class Contacts extends ContentProvider {
        static String name;
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? number : name;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
