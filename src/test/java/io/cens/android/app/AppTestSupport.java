package io.cens.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import io.cens.android.app.core.events.LoginEvent;
import io.cens.android.app.core.hooks.ActivityDelegateBase;
import io.cens.android.app.core2.feedback.FeedbackManager;
import io.cens.android.app.core.models.DriverSession;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.core.IKit;
import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.recording.RecordingKit;
import io.cens.stub.server.AppRoutes;
import io.cens.stub.server.StubServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * What the app's tests share: the stand-in server the app is pointed at, a signed-in driver set up
 * the way the app's login does it, and the device's parts the host lacks (the sticky battery
 * broadcast, Play services' availability).
 *
 * <p>Use: {@code @BeforeClass static void startServer() { server = AppTestSupport.startServer(); }}
 * (Robolectric creates the manifest's CensioApplication before @Before, and the app reads the
 * server URL when it builds its graph), {@code @AfterClass ... AppTestSupport.stopServer(server)}.
 * Each test starts with a new CensioApplication and no session.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server and points the app's server URLs at it (before the Application is created). */
    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty(StubServer.URL_PROPERTY, server.url());
        return server;
    }

    public static void stopServer(StubServer server) {
        System.clearProperty(StubServer.URL_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** The device's part: the sticky battery broadcast the SDK reads (level 80 %, on battery). */
    public static void sendBatteryBroadcast() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    /** The app's preferences (the same file the graph's instance uses). */
    public static AppSharedPreferences preferences() {
        return new AppSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * A driver the server knows by this phone number, signed in on this device as the app's phone
     * login does it (IdentifyPresenterImpl.activateSession: the SDK session is activated and a
     * LoginEvent posted), with the driver's name in the preferences and, if asked, onboarded. The
     * session's tokens are the server's own.
     */
    public static DriverSession signIn(StubServer server, String phone, String name, boolean onboarded) {
        releaseEarlierApplications();
        AppRoutes routes = AppRoutes.of(server);
        String driverId = routes.driverByPhone(phone);
        if (driverId == null) {
            driverId = routes.addDriver(phone, name);
        }
        Map<String, String> fields = routes.openSession(driverId);
        DriverSession session = new DriverSession(fields.get("driver_id"), fields.get("device_id"),
                fields.get("access_token"), fields.get("refresh_token"));
        SessionManager.getInstance().activate(session);
        EventBus.getDefault().post(new LoginEvent());
        AppSharedPreferences preferences = preferences();
        preferences.setDriverName(name);
        if (onboarded) {
            preferences.setIsOnboarded();
        }
        return session;
    }

    /**
     * Lets the applications of earlier tests go, as the end of their process would (a device has
     * one per process, each test here makes one): off the process's event bus, where a LoginEvent
     * would register their location observers again and a push would reach their feedback
     * managers, and their location observers off the SDK's recording kit, where a fix would reach
     * them and they would upload it to the server they were built for; the screens they left open
     * off the permission listeners of the recording kits (each application installs one), where a
     * permission report would give them a snackbar (a process shows one at a time).
     */
    static void releaseEarlierApplications() {
        CensioApplication current = (CensioApplication) RuntimeEnvironment.getApplication();
        try {
            Field subscribersField = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribersField.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribersField.get(EventBus.getDefault())).keySet())) {
                if (subscriber instanceof CensioApplication && subscriber != current) {
                    EventBus.getDefault().unregister(subscriber);
                    ((CensioApplication) subscriber).locationObserver.get().unregister();
                } else if (subscriber instanceof FeedbackManager && !current.managers.contains(subscriber)) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
            Field listenersField = RecordingKit.class.getDeclaredField("permissionListeners");
            listenersField.setAccessible(true);
            Field activityField = ActivityDelegateBase.class.getDeclaredField("mActivity");
            activityField.setAccessible(true);
            for (IKit kit : Registrar.getCoreManager().getInstalledKits()) {
                if (!(kit instanceof RecordingKit)) {
                    continue;
                }
                List<?> listeners = (List<?>) listenersField.get(kit);
                for (Object listener : new ArrayList<>(listeners)) {
                    Field delegateField = listener.getClass().getDeclaredField("this$0");
                    delegateField.setAccessible(true);
                    if (((Activity) activityField.get(delegateField.get(listener))).getApplication() != current) {
                        listeners.remove(listener);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the SDK session a test left (the SDK is one per process). */
    public static void signOut() {
        SessionManager sessions = SessionManager.getInstance();
        if (sessions.isInitialized() && sessions.hasSession()) {
            sessions.terminate();
        }
    }

    /**
     * The screen that the given one started (the next started activity's intent), created, started
     * and resumed as the system would; fails unless it is of the expected class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, was " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Taps the view, then runs the main looper (ButterKnife's click listeners take one tap per
     * looper turn).
     */
    public static void click(View view) {
        if (!view.isEnabled()) {
            throw new AssertionError("not enabled: " + view);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field one character at a time, as a keyboard does. */
    public static void type(EditText field, String text) {
        for (int i = 0; i < text.length(); i++) {
            field.append(text.substring(i, i + 1));
        }
    }

    /** Whether a text view of the screen (a snackbar's too) shows this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs what the main looper has due (posted UI work, the options menu, answers already back). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A condition that the main looper is run for. */
    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (server answers come back on other threads); the
     * 60 s bound is only there for a real failure. */
    public static void until(Condition condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The device's part: Play services are present (for @Config(shadows = ...)). */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class PlayServicesLight {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The device's part: Play services are present (for @Config(shadows = ...)). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices extends PlayServicesLight {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }
}
