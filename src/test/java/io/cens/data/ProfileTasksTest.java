/*
 * Runs the profile screen's presenter and GetProfileTask on a real JobExecutor and UiThread,
 * sending through ProfileRepositoryImpl to a local HTTP server. Each test seeds the server through
 * ProfileRoutes, starts the work, and then waits while running the main looper until a ScreenView
 * or Recorder sees the end. It checks the order of view calls, that they arrive on the main
 * thread, and the requests the server received. setUp must first initialize SessionManager with
 * the server URL and activate "driver-1", since requests use that driver's id and token.
 */
package io.cens.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.cens.android.app.core2.helper.ExceptionLogger;
import io.cens.android.app.core2.thread.JobExecutor;
import io.cens.android.app.core2.thread.UiThread;
import io.cens.android.app.features.profile.ProfileContract;
import io.cens.android.app.features.profile.ProfilePagePresenter;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.core.internal.models.CoreSession;
import io.cens.data.feature.profile.remote.ProfileRepositoryImpl;
import io.cens.profile.model.DriverProfileModel;
import io.cens.profile.service.ProfileService;
import io.cens.profile.task.GetProfileTask;
import io.cens.stub.server.ProfileRoutes;
import io.cens.stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * The profile screen's presenter and tasks: run on the job executor, delivering on the main thread,
 * through the profile repository to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileTasksTest {

    /**
     * The birthdate is written in the same MM/dd/yyyy form as the Gson date format set in setUp.
     */
    private static final String PROFILE = "{\"name\":\"Ann Lee\",\"email\":\"ann@example.com\",\"phone_number\":\"5551230000\","
            + "\"birthdate\":\"04/03/1980\",\"team\":\"Blue\",\"family_role\":\"parent\"}";

    private StubServer server;
    private ProfileService profileService;
    /**
     * Each test runs on a new instance of this class, so every test gets its own executor and UI
     * thread helper.
     */
    private final JobExecutor jobExecutor = new JobExecutor();
    private final UiThread uiThread = new UiThread();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        SessionManager.getInstance().initialize(RuntimeEnvironment.getApplication(), server.url());
        SessionManager.getInstance().activate(new CoreSession("driver-1", "device-1", "token-1", "refresh-1"));
        // the Gson the app's module provides
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ProfileTypeAdapterFactory())
                .setDateFormat("MM/dd/yyyy").create();
        // The repository receives its own client, Gson and base URL, while the driver and token
        // come from the session activated above.
        profileService = new ProfileRepositoryImpl(new OkHttpClient(), gson, server.url());
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().terminate();
        server.stop();
    }

    @Test
    public void getProfileDeliversTheDriversProfileOnTheMainThread() {
        ProfileRoutes.of(server).putProfile("driver-1", PROFILE);

        Recorder<DriverProfileModel> recorder = new Recorder<>();
        new GetProfileTask(jobExecutor, uiThread, profileService).execute(recorder);
        DriverProfileModel profile = recorder.await();

        assertEquals("Ann Lee", profile.getName());
        assertEquals("ann@example.com", profile.getEmail());
        assertEquals("Blue", profile.getTeam());
        // onNext recorded its thread, so this checks that the task delivers on the main looper's
        // thread.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        assertEquals("token-1", server.last("GET", "tmfa/drivers/driver-1").header("Authorization"));
    }

    @Test
    public void savingTheProfileSendsNameEmailAndTeamCodeAndClosesTheScreen() throws Exception {
        ProfileRoutes.of(server).putProfile("driver-1", PROFILE);
        ScreenView view = new ScreenView();
        // The view is passed twice, once as the profile view and once as the exception logger.
        ProfilePagePresenter presenter = new ProfilePagePresenter(jobExecutor, uiThread, profileService, view, view);

        presenter.saveProfile("Ann Smith", "ann.smith@example.com", "");
        view.awaitEnd();

        JSONObject body = new JSONObject(server.last("PATCH", "tmfa/drivers/driver-1").text());
        assertEquals("Ann Smith", body.getString("name"));
        assertEquals("ann.smith@example.com", body.getString("email"));
        // an empty team is left out
        assertFalse(body.has("team_code"));
        // The presenter closes the screen before it hides the loading view and the keyboard.
        // awaitEnd stops waiting at closeScreen and then runs the main looper once more, so the
        // later calls are recorded too.
        assertEquals("[showLoading, closeScreen, hideLoading, closeKeyboard]", view.calls.toString());

        ScreenView joined = new ScreenView();
        new ProfilePagePresenter(jobExecutor, uiThread, profileService, joined, joined)
                .saveProfile("Ann Smith", "ann.smith@example.com", "T42");
        joined.awaitEnd();
        // server.last returns the most recent PATCH, which is this second save.
        assertEquals("T42", new JSONObject(server.last("PATCH", "tmfa/drivers/driver-1").text()).getString("team_code"));
        assertTrue(joined.calls.contains("closeScreen"));
    }

    @Test
    public void aSelectedAvatarIsUploadedThenTheProfileIsReadAgain() throws Exception {
        ProfileRoutes.of(server).putProfile("driver-1", PROFILE);
        File picture = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        ScreenView view = new ScreenView();

        new ProfilePagePresenter(jobExecutor, uiThread, profileService, view, view).onAvatarSelected(picture);
        view.awaitEnd();

        assertTrue(view.calls.contains("closeScreen"));
        assertArrayEquals(bytes, ProfileRoutes.of(server).picture("driver-1"));
        assertEquals("image/*", server.last("POST", "tmfa/drivers/driver-1/profile-picture").header("Content-Type"));
        List<StubServer.Call> calls = server.received();
        // The upload is followed by a read of the profile, which is the last request the server
        // received.
        assertEquals("GET tmfa/drivers/driver-1", calls.get(calls.size() - 1).toString());
        Recorder<DriverProfileModel> reread = new Recorder<>();
        new GetProfileTask(jobExecutor, uiThread, profileService).execute(reread);
        // After the upload the profile holds a picture URL that is a path on the server, not a
        // full URL.
        assertEquals("/tmfa/drivers/driver-1/profile-picture", reread.await().getPictureUrl());
    }

    @Test
    public void aFailedSaveShowsTheErrorAndLogsIt() {
        ScreenView view = new ScreenView();

        // No profile was seeded, so the PATCH gets a 404.
        new ProfilePagePresenter(jobExecutor, uiThread, profileService, view, view)
                .saveProfile("Ann Smith", "ann.smith@example.com", "");
        view.awaitEnd();

        assertFalse(view.calls.contains("closeScreen"));
        // On failure the loading view is hidden before the error is shown, and the screen stays
        // open.
        assertEquals("[showLoading, hideLoading, showError]", view.calls.toString());
        // The failure reaches log() as the HttpException itself, so its status code can be read.
        assertTrue(String.valueOf(view.logged), view.logged instanceof HttpException);
        assertEquals(404, ((HttpException) view.logged).code());
    }

    /** Plays the profile screen's part: records the presenter's calls, which must come on the main thread. */
    private static final class ScreenView implements ProfileContract.ProfileView, ExceptionLogger {
        final List<String> calls = new ArrayList<>();
        Throwable logged;
        boolean ended;

        /**
         * Every view method goes through here, so a call made off the main thread fails the test.
         */
        private void call(String name) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            calls.add(name);
        }

        @Override
        public void showLoading() {
            call("showLoading");
        }

        @Override
        public void hideLoading() {
            call("hideLoading");
        }

        @Override
        public void closeKeyboard() {
            call("closeKeyboard");
        }

        @Override
        public void showError(String message) {
            call("showError");
            // The screen counts as answered on an error as well as on closing.
            ended = true;
        }

        @Override
        public void closeScreen() {
            call("closeScreen");
            ended = true;
        }

        @Override
        public void log(Throwable t) {
            // Only keeps the throwable; this call is not checked for the thread or added to calls.
            logged = t;
        }

        /**
         * Waits up to 60 s for showError or closeScreen. The last idle runs the calls the
         * presenter queued after the ending one.
         */
        void awaitEnd() {
            long deadline = System.currentTimeMillis() + 60_000;
            while (!ended && System.currentTimeMillis() < deadline) {
                idleMainLooper();
            }
            assertTrue("the screen was not answered", ended);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Keeps what a task delivers and on which thread, running the main looper until it ends. */
    private static final class Recorder<T> extends Subscriber<T> {
        T value;
        Throwable error;
        boolean done;
        Thread thread;

        @Override
        public void onNext(T t) {
            value = t;
            // The delivery thread is kept so the test can compare it with the main looper's
            // thread.
            thread = Thread.currentThread();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            thread = Thread.currentThread();
            // An error ends the stream as completion does, so waitForEnd also returns on failure
            // and await reports the error.
            done = true;
        }

        @Override
        public void onCompleted() {
            done = true;
        }

        T await() {
            waitForEnd();
            assertNull(String.valueOf(error), error);
            assertNotNull(value);
            return value;
        }

        void waitForEnd() {
            long deadline = System.currentTimeMillis() + 60_000;
            while (!done && System.currentTimeMillis() < deadline) {
                idleMainLooper();
            }
            assertTrue("the task did not end", done);
        }
    }

    /**
     * Runs the main-looper tasks that are already queued, then sleeps 10 ms so the job executor's
     * threads and the HTTP calls can finish.
     */
    private static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
