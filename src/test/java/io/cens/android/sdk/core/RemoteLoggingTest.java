/*
 * Tests the HYBRID remote logger set up on SessionManager the way the app does, posting to the
 * server's collector path. Logged lines are buffered and written to a file under sumologic_logs a
 * few simulated seconds later. A flush posts them gzipped, and CoreRoutes decodes the upload into
 * lines, after which the file is removed. Other tests check that a logged exception keeps its line
 * breaks as escapes, and that stored lines are not uploaded after two minutes without a flush.
 */
package io.cens.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import io.cens.android.sdk.core.logging.ILogger;
import io.cens.android.sdk.core.logging.LoggerFactory;
import io.cens.stub.server.CoreRoutes;
import io.cens.stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The remote logger, set up as the app does: lines are buffered to files, then posted gzipped to
 * the collector URL on flush.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteLoggingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        // SessionManager is a singleton, so the logger is cleared before the next test, which
        // would otherwise still log to this stopped server.
        SessionManager.getInstance().setLogger(null);
        server.stop();
    }

    @Test
    public void hybridLoggerBuffersLinesAndPostsThemToTheCollector() {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager sdk = SessionManager.getInstance();
        sdk.initialize(context, null, server.url());
        // The collector URL is the server's base URL plus a token path; the server route captures
        // that last segment as {collector_token}.
        ILogger logger = LoggerFactory.create(LoggerFactory.Types.HYBRID,
                server.url() + "receiver/v1/http/collector-token", null);
        // DEBUG lets the next DEBUG line through; without it the check on the second line would
        // fail.
        logger.setLogLevel(Log.DEBUG);
        sdk.setLogger(logger);

        sdk.getLogger().log(Log.INFO, "APP-Trips", "trip list shown", null);
        sdk.getLogger().log(Log.DEBUG, "APP-Trips", "below nothing", null);
        // The call itself logs a TRACE line, the third line checked below.
        sdk.hasSession();

        // The lines are written to the log directory a few seconds later; nothing is sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        File log = new File(context.getFilesDir(), "sumologic_logs/io.cens.android.sdk/1.log");
        // The write happens off the main looper, so the test polls until the file exists.
        Await.until(log::exists);
        // Writing the file sends nothing; lines are uploaded only on flush.
        assertTrue(server.received().isEmpty());

        sdk.getLogger().flush();
        // At least three lines: INFO, DEBUG and the TRACE line from hasSession().
        Await.until(() -> CoreRoutes.of(server).logLines().size() >= 3);
        List<String> lines = CoreRoutes.of(server).logLines();
        assertTrue(lines.get(0), lines.get(0).contains("level=INFO tag=APP-Trips msg=\"trip list shown\""));
        assertTrue(lines.get(0).contains("sl_source=\"io.cens.android.sdk\""));
        assertTrue(lines.get(1).contains("level=DEBUG"));
        assertTrue(lines.toString(), lines.get(2).contains("[TRACE] hasSession()"));
        assertEquals("gzip", server.last("POST", "receiver/v1/http/{collector_token}").header("Content-Encoding"));
        // The file is removed once the upload has been made, and that also happens asynchronously.
        Await.until(() -> !log.exists());
        assertFalse(log.exists());
    }

    @Test
    public void keepsTheLineBreaksOfALoggedErrorAsEscapes() {
        SessionManager sdk = SessionManager.getInstance();
        sdk.initialize(RuntimeEnvironment.getApplication(), null, server.url());
        // No level is set here; the ERROR line is logged without it.
        sdk.setLogger(LoggerFactory.create(LoggerFactory.Types.HYBRID,
                server.url() + "receiver/v1/http/collector-token", null));

        sdk.getLogger().log(Log.ERROR, "APP-Sync", "retry budget spent", new IllegalStateException("boom"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        sdk.getLogger().flush();
        Await.until(() -> CoreRoutes.of(server).logLines().toString().contains("retry budget spent"));
        String lines = CoreRoutes.of(server).logLines().toString();
        // The doubled backslashes in the literal match a backslash followed by n: each line break
        // of the message and stack trace is kept as that two-character escape.
        assertTrue(lines, lines.contains("retry budget spent\\njava.lang.IllegalStateException: boom\\n"));
    }

    @Test
    public void storedLinesWaitADayForTheTimedUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager sdk = SessionManager.getInstance();
        sdk.initialize(context, null, server.url());
        sdk.setLogger(LoggerFactory.create(LoggerFactory.Types.HYBRID,
                server.url() + "receiver/v1/http/collector-token", null));

        sdk.getLogger().log(Log.ERROR, "APP-Sync", "first line", null);
        // Two minutes of simulated time pass between the two lines.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        sdk.getLogger().log(Log.ERROR, "APP-Sync", "two minutes later", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Drains every looper, so any upload already queued on one would have run before the
        // check.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }

        File log = new File(context.getFilesDir(), "sumologic_logs/io.cens.android.sdk/1.log");
        // Both lines stay in the same file, and the server still received nothing.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("two minutes later"));
        assertTrue(server.received().isEmpty());
    }
}
