package io.cens.android.app.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.cens.android.app.AppTestSupport;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.features.group.GroupActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens of the settings area's tests, reached the way the app reaches them: from the launcher
 * (CensioRouteActivity) through the screens each one starts.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the app from its launcher: a signed-in, onboarded driver gets the family map. */
    public static GroupActivity familyMap() {
        final CensioRouteActivity launcher = Robolectric.buildActivity(CensioRouteActivity.class).setup().get();
        return AppTestSupport.next(launcher, GroupActivity.class);
    }

    /** Starts the app from its launcher and opens the screen it routes to (of this class). */
    public static <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        Robolectric.buildActivity(CensioRouteActivity.class).setup();
        return next(expected);
    }

    /** The activity the app started last, which must be of this class, created and resumed. */
    public static <T extends Activity> ActivityController<T> next(Class<T> expected) {
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Clicks the view and lets the main looper run. */
    public static void click(Activity activity, int id) {
        AppTestSupport.click(activity.findViewById(id));
    }

    /** Whether a shown text view of the activity's window has this text (snackbars included). */
    public static boolean shows(Activity activity, String text) {
        return AppTestSupport.shows(activity, text);
    }
}
