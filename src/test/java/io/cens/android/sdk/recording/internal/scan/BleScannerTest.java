package io.cens.android.sdk.recording.internal.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.os.Looper;

import io.cens.android.sdk.core.SessionManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

/**
 * The periodic BLE scan: 10 s of scanning, restarted every 5 min on the recording manager's
 * handler, whose delays past 5 s are alarms.
 *
 * The recording manager lives for the process, and its handler sets alarms through the first
 * test's application. A custom shadow gives this class a sandbox of its own (fresh statics), so
 * the alarms land in this test's alarm manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = BleScannerTest.Sandbox.class)
public class BleScannerTest {

    /** Changes nothing of the no-op scanner: only keeps this test's sandbox apart. */
    @Implements(NoOpScanner.class)
    public static class Sandbox {
    }

    @Test
    public void scanningResumesWhenBluetoothIsBackAfterAWindowEndedWithBluetoothOffAndAStopEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The recording manager's handler needs only the initialized core.
        SessionManager.getInstance().initialize(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        ScanController scanner = ScannerFactory.create();

        scanner.startScan();
        assertEquals(Collections.singleton(scanner), shadowOf(leScanner).getScanCallbacks());

        // The user turns Bluetooth off: the system ends the LE scan and the LE scanner is gone
        // (Robolectric keeps it while BLE scanning is always available, its default).
        shadowOf(adapter).setBleScanAlwaysAvailable(false);
        shadowOf(adapter).setEnabled(false);
        leScanner.stopScan((ScanCallback) scanner);
        assertNull(adapter.getBluetoothLeScanner());

        nextAlarmAfter(Duration.ofSeconds(10));   // the scan window ends
        shadowOf(adapter).setEnabled(true);
        assertTrue(shadowOf(leScanner).getScanCallbacks().isEmpty());
        nextAlarmAfter(Duration.ofMinutes(5));    // the restart

        assertEquals(Collections.singleton(scanner), shadowOf(leScanner).getScanCallbacks());

        // A stop between scan windows cancels the next restart.
        nextAlarmAfter(Duration.ofSeconds(10));
        scanner.stopScan();
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    private static void nextAlarmAfter(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
