/*
 * Checks three pieces of the bug-report SDK under Robolectric, each on its own: a shake detector
 * fed shakes directly through its listener, a dialog shown on a plain activity, and a session
 * broadcast receiver fed one intent per state. Time moves only when the test idles the main looper
 * for set durations.
 */
package com.instabug.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.instabug.library.dialog.ShakeAnimationDialog;
import com.instabug.library.internal.sensor.ShakeSensorListener;
import com.instabug.library.receiver.SessionStateReceiver;
import com.instabug.library.shake.ShakeDetector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules of the bug-report SDK pieces: the shake detector fires on the second shake, once per
 * three seconds; the intro dialog dismisses itself after four seconds; the session receiver passes
 * on only Start and Finish. (The manifest's CensioApplication is not in the build yet.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstabugPiecesTest {

    @Test
    public void secondShakeFiresOncePerThreeSeconds() {
        // One-element array so the anonymous callback can increment a count the test then reads.
        final int[] fired = {0};
        Context context = RuntimeEnvironment.getApplication();
        ShakeDetector detector = new ShakeDetector(new ShakeSensorListener(), new ShakeDetector.ShakeCallback() {
            @Override
            public void onShake() {
                fired[0]++;
            }
        }, (SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Shakes go straight to the listener the detector holds, so no sensor events are needed.
        ShakeSensorListener.OnShakeListener shake = detector.eventListener.onShakeListener;

        shake.onShakeDetected();
        // Ten minutes of looper time pass, yet the lone first shake still has not fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(0, fired[0]);
        shake.onShakeDetected();
        assertEquals(1, fired[0]);
        // Shakes right after a firing are ignored: the count stays at one.
        shake.onShakeDetected();
        shake.onShakeDetected();
        assertEquals(1, fired[0]);

        // After three seconds the window is over, but one shake is again not enough; the next one
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        shake.onShakeDetected();
        assertEquals(1, fired[0]);
        shake.onShakeDetected();
        assertEquals(2, fired[0]);
    }

    @Test
    public void introDialogDismissesItselfAfterFourSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShakeAnimationDialog dialog = new ShakeAnimationDialog(activity, "<b>Shake</b> to report a bug");
        dialog.show();
        // Lets the main looper finish pending work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The markup in the given text is not shown; only its plain text appears.
        assertEquals("Shake to report a bug",
                ((TextView) dialog.findViewById(R.id.animation_description)).getText().toString());

        // At 3990 ms it is still showing; ten more reach the four-second mark, where it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3990));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sessionReceiverPassesOnOnlyStartAndFinish() {
        final List<SessionStateReceiver.SessionState> states = new ArrayList<>();
        SessionStateReceiver receiver = new SessionStateReceiver(new SessionStateReceiver.SessionStateListener() {
            @Override
            public void onSessionState(SessionStateReceiver.SessionState sessionState) {
                states.add(sessionState);
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // Sends one intent per state, in enum order, with the state under the extra key the
        // receiver reads.
        for (SessionStateReceiver.SessionState state : SessionStateReceiver.SessionState.values()) {
            receiver.onReceive(context, new Intent().putExtra("Session state", state));
        }
        // Only Start and Finish reach the listener, in that order; every other state is dropped.
        assertEquals("[Start, Finish]", states.toString());
    }
}
