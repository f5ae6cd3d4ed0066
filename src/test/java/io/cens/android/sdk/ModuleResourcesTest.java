package io.cens.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK modules hold hand-written R classes with fixed numbers; the app's resources must answer
 * to those numbers. The manifest's CensioApplication is not in the build yet, so this test runs
 * with a plain Application until it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModuleResourcesTest {

    @Test
    public void moduleRClassesReachTheLinkedResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(io.cens.android.sdk.core.R.string.network_error),
                context.getString(io.cens.android.sdk.ubi.R.string.network_error));
        assertEquals("Family", context.getString(io.cens.android.sumologic.R.string.app_name));
        assertEquals("OK", context.getString(io.cens.android.sdk.recording.R.string.driver_id_prior_ok));

        LayoutInflater inflater = LayoutInflater.from(context);
        View slider = inflater.inflate(io.cens.android.sdk.recording.R.layout.layout_driver_id_prior, null);
        assertTrue(slider.findViewById(io.cens.android.sdk.recording.R.id.weekend_slider) instanceof SeekBar);
        View template = inflater.inflate(io.cens.android.sdk.recording.R.layout.layout_driver_id_prior_template, null);
        assertTrue(template.findViewById(io.cens.android.sdk.recording.R.id.value_bottom) instanceof EditText);
        assertTrue(context.getResources().getDrawable(io.cens.android.sdk.recording.R.drawable.ic_foreground, null) != null);
    }
}
