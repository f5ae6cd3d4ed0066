/*
 * Drives the driver-prior survey dialog inside a Robolectric activity and finds each shown
 * AlertDialog through ShadowAlertDialog.getLatestDialog. The first test moves the two sliders,
 * checks the positive button's enabled state after each move, clicks it and waits for the listener
 * before reading the uploaded survey from the server; it then checks that a second invoke shows
 * nothing and that the text-field survey has the same enabling rule. The second test checks that
 * the colour codes given to the builder reach the message text and its parent's background. Each
 * test gets its own host, so each has a fresh server and session.
 */
package io.cens.android.sdk.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The driver-prior survey dialog: it shows its sliders (or its text fields) from the SDK layouts,
 * enables OK once both are given, and uploads the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriorDialogTest {

    private SdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new SdkHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void slidersAnswerIsUploaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the lambda record the result; null means the listener has not been
        // called yet.
        final Boolean[] completed = new Boolean[1];
        RecordingPriorDialog prior = new RecordingPriorDialog.Builder(activity)
                .setListener(result -> completed[0] = result)
                .build();
        assertFalse(prior.isSubmitted());
        // invoke shows the dialog because the prior is not yet submitted; the repeat call further
        // down relies on that check.
        prior.invoke();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar week = dialog.findViewById(R.id.week_slider);
        SeekBar weekend = dialog.findViewById(R.id.weekend_slider);
        // OK stays disabled until both sliders have moved: the weekday value 40 alone is not
        // enough, and the weekend value 70 completes the pair.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        week.setProgress(40);
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        weekend.setProgress(70);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The upload answers on another thread, so the test pumps the main looper until the
        // listener fills the slot.
        SdkHost.until(() -> completed[0] != null);
        assertTrue(completed[0]);
        assertTrue(prior.isSubmitted());
        JSONObject answer = host.routes().survey(RecordingPriorDialog.SURVEY_V1, host.driverId);
        assertNotNull(answer);
        // Slider progress is uploaded as strings keyed Weekday and Weekend, so progress 40 appears
        // as the quoted "40".
        assertTrue(answer.toString(), answer.toString().contains("\"Weekday\":\"40\""));
        assertTrue(answer.toString(), answer.toString().contains("\"Weekend\":\"70\""));

        // A submitted prior is not asked again.
        prior.invoke();
        // No new dialog was shown, so the latest dialog is still the first one.
        assertEquals(dialog, ShadowAlertDialog.getLatestDialog());

        // The text-field surveys show two fields instead.
        new RecordingPriorDialog.Builder(activity).setId(RecordingPriorDialog.WEEKEND_SURVEY_V3).build().show();
        AlertDialog template = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText top = template.findViewById(R.id.value_top);
        EditText bottom = template.findViewById(R.id.value_bottom);
        top.setText("2");
        // One filled field is not enough; OK enables only once both fields hold text.
        assertFalse(template.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        bottom.setText("3");
        assertTrue(template.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void opaqueColorCodesColorTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RecordingPriorDialog.Builder(activity)
                .setBackgroundColorCode(Color.WHITE)
                .setTextColorCode(Color.BLACK)
                .build()
                .show();

        TextView message = ShadowAlertDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(Color.BLACK, message.getCurrentTextColor());
        // The background colour is set on the message's parent view and reads back as a
        // ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) ((View) message.getParent()).getBackground()).getColor());
    }
}
