package io.cens.android.sdk.recording;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.core.internal.models.SurveyResult;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.ExponentialBackOffRetry;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.RecordingRequests;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A prior collection dialog used to collect additional information from the user before
 * starting recording. It asks for the specified question. User's response is sent to the
 * server.
 */
public class RecordingPriorDialog {

    /**
     * Only this id selects the two-slider dialog. Every other id selects the two-text-field
     * template dialog and must have an entry in surveyFieldNames.
     */
    @Experimental
    public static final String SURVEY_V1 = "SliderWeekWeekendDriverRate";
    @Experimental
    public static final String SURVEY_V4 = "TextBoxFullWeekPassengerCount";
    @Experimental
    public static final String WEEK_SURVEY_V2 = "TextBoxWeekDayPassengerCount";
    @Experimental
    public static final String WEEKEND_SURVEY_V2 = "TextBoxWeekendDayPassengerCount";
    @Experimental
    public static final String WEEK_SURVEY_V3 = "TextBoxWorkWeekPassengerCount";
    @Experimental
    public static final String WEEKEND_SURVEY_V3 = "TextBoxWeekendPassengerCount";

    /**
     * A generic listener to listen to the completion of the survey. The user has to either
     * Fill in the responses and submit or cancel the dialog to move away from the dialog.
     */
    public interface Listener {
        /**
         * Notifies the listener for the completion of the collection.
         *
         * @param submitted True if it's submitted with the data, or false if it's cancelled.
         */
        void onCompleted(boolean submitted);
    }

    /**
     * Builder for a {@link RecordingPriorDialog}.
     */
    public static class Builder {

        /**
         * Defaults to the slider survey, so a builder that never calls setId shows the slider
         * dialog.
         */
        private String surveyId = SURVEY_V1;
        private Listener listener;
        /**
         * -1 marks "not set". Setters only accept values of 1 or more, and show() only passes a
         * theme when it is greater than 0.
         */
        private int theme = -1;
        /**
         * Color ids use -1 as "not set" and fall back to the matching color code. The background
         * code defaults to 0 and the text code to -1, and those ints are used as colors as they
         * stand.
         */
        private int backgroundColorId = -1, backgroundColorCode = 0, textColorId = -1, textColorCode = -1;

        /**
         * These resource ids are only used when the matching CharSequence field below stays null.
         */
        private int titleId = R.string.driver_id_prior_title;
        private int okHintId = R.string.driver_id_prior_ok_hint;
        private int messageId = R.string.driver_id_prior_message;
        private int messageTopId = R.string.driver_id_prior_message_top;
        private int messageBottomId = R.string.driver_id_prior_message_bottom;
        private int weekId = R.string.driver_id_prior_week;
        private int weekendId = R.string.driver_id_prior_weekend;
        private int neverId = R.string.driver_id_prior_never;
        private int alwaysId = R.string.driver_id_prior_always;
        private int confirmationButtonId = R.string.driver_id_prior_ok;
        /**
         * Used as the rounding step of both sliders. 1 leaves slider values unrounded.
         */
        private int sliderIncrements = 1;

        private CharSequence titleText, okHintText, messageText, messageTopText, messageBottomText,
                weekText, weekendText, neverText, alwaysText, confirmText;

        private final Context context;

        // Required parameter:

        /**
         * Creates a builder instance.
         *
         * @param context the activity context.
         */
        public Builder(Context context) {
            // The context is later passed to AlertDialog.Builder, and Android dialogs need an
            // Activity window, so other contexts are rejected here.
            Check.isInstanceOf(context, "context", Activity.class);
            this.context = context;
        }

        /**
         * Sets the theme.
         *
         * @param theme Theme resource id.
         * @return the builder.
         */
        public Builder setTheme(int theme) {
            // Values below 1 are rejected, so only the default -1 leads to the builder without a
            // theme.
            Check.equalsOrLargerThan(theme, "theme", 1);
            this.theme = theme;
            return this;
        }

        // Optional parameters:

        /**
         * Sets the id.
         * See the static fields of {@link RecordingPriorDialog}, e.g.
         * {@link RecordingPriorDialog#WEEK_SURVEY_V2}.
         * By default it's {@link RecordingPriorDialog#SURVEY_V1}.
         *
         * @param id The survey id.
         * @return the builder.
         */
        @Experimental
        public Builder setId(String id) {
            // Null and empty ids are rejected before the membership test.
            Check.notNullOrEmpty(id, "id");
            // Ids outside the six constants throw here rather than failing later in the submit
            // handler. A new id must also be added to surveyFieldNames and to this list.
            if (!TextUtils.equals(id, SURVEY_V1)
                    && !TextUtils.equals(id, WEEK_SURVEY_V2)
                    && !TextUtils.equals(id, WEEKEND_SURVEY_V2)
                    && !TextUtils.equals(id, WEEK_SURVEY_V3)
                    && !TextUtils.equals(id, WEEKEND_SURVEY_V3)
                    && !TextUtils.equals(id, SURVEY_V4))
                throw new IllegalArgumentException("Unsupported id: " + id);
            this.surveyId = id;
            return this;
        }

        /**
         * Sets the listener to listen to the completion of this collection.
         *
         * @param listener The listener.
         * @return the builder.
         */
        @Experimental
        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets the background color.
         *
         * @param colorId The color resource.
         * @return the builder.
         */
        public Builder setBackgroundColor(int colorId) {
            Check.equalsOrLargerThan(colorId, "colorId", 1);
            this.backgroundColorId = colorId;
            return this;
        }

        /**
         * Sets the background color.
         *
         * @param color The color code.
         * @return the builder.
         */
        public Builder setBackgroundColorCode(int color) {
            this.backgroundColorCode = color;
            return this;
        }

        /**
         * Sets the text color.
         *
         * @param colorId The color resource.
         * @return the builder.
         */
        public Builder setTextColor(int colorId) {
            Check.equalsOrLargerThan(colorId, "colorId", 1);
            this.textColorId = colorId;
            return this;
        }

        /**
         * Sets the text color.
         *
         * @param color The color code.
         * @return the builder.
         */
        public Builder setTextColorCode(int color) {
            this.textColorCode = color;
            return this;
        }

        /**
         * Sets the title.
         *
         * @param titleId The res id of the title, which will be ignored if the title text is
         *                provided through {@link RecordingPriorDialog.Builder#setTitle(CharSequence)}.
         * @return the builder.
         */
        public Builder setTitle(int titleId) {
            Check.equalsOrLargerThan(titleId, "titleId", 1);
            this.titleId = titleId;
            return this;
        }

        /**
         * Sets the title.
         *
         * @param title CharSequence to display.
         * @return the builder.
         */
        public Builder setTitle(CharSequence title) {
            Check.notNull(title, "title");
            this.titleText = title;
            return this;
        }

        /**
         * Sets the hint text for the OK/submit button.
         *
         * @param okHintId The res id of the hint text, which will be ignored if
         *                 the hint text is provided through
         *                 {@link RecordingPriorDialog.Builder#setOkHint(CharSequence)}.
         * @return the builder.
         */
        public Builder setOkHint(int okHintId) {
            Check.equalsOrLargerThan(okHintId, "okHintId", 1);
            this.okHintId = okHintId;
            return this;
        }

        /**
         * Sets the hint text for the OK/submit button.
         *
         * @param okHint CharSequence to display.
         * @return the builder.
         */
        public Builder setOkHint(CharSequence okHint) {
            Check.notNull(okHint, "okHint");
            this.okHintText = okHint;
            return this;
        }

        /**
         * Sets the message.
         *
         * @param messageId The res id of the message, which will be ignored if the message text
         *                  is provided through
         *                  {@link RecordingPriorDialog.Builder#setMessage(CharSequence)}.
         * @return the builder.
         */
        public Builder setMessage(int messageId) {
            Check.equalsOrLargerThan(messageId, "messageId", 1);
            this.messageId = messageId;
            return this;
        }

        /**
         * Sets the message.
         *
         * @param message CharSequence to display.
         * @return the builder.
         */
        public Builder setMessage(CharSequence message) {
            Check.notNull(message, "message");
            this.messageText = message;
            return this;
        }

        /**
         * Sets the message at top of the dialog.
         *
         * @param messageId The res id of the message, which will be ignored if the message text
         *                  is provided through
         *                  {@link RecordingPriorDialog.Builder#setMessageTop(CharSequence)}.
         * @return the builder.
         */
        @Experimental
        public Builder setMessageTop(int messageId) {
            Check.equalsOrLargerThan(messageId, "messageId", 1);
            this.messageTopId = messageId;
            return this;
        }

        /**
         * Sets the message.
         *
         * @param message CharSequence to display.
         * @return the builder.
         */
        @Experimental
        public Builder setMessageTop(CharSequence message) {
            Check.notNull(message, "message");
            this.messageTopText = message;
            return this;
        }

        /**
         * Sets the message at bottom of the dialog.
         *
         * @param messageId The res id of the message, which will be ignored if the message text
         *                  is provided through
         *                  {@link RecordingPriorDialog.Builder#setMessageBottom(CharSequence)}.
         * @return the builder.
         */
        @Experimental
        public Builder setMessageBottom(int messageId) {
            Check.equalsOrLargerThan(messageId, "messageId", 1);
            this.messageBottomId = messageId;
            return this;
        }

        /**
         * Sets the message.
         *
         * @param message CharSequence to display.
         * @return the builder.
         */
        @Experimental
        public Builder setMessageBottom(CharSequence message) {
            Check.notNull(message, "message");
            this.messageBottomText = message;
            return this;
        }

        /**
         * Sets the text for week section.
         *
         * @param weekId The res id of the text, which will be ignored if the week text
         *               is provided through {@link RecordingPriorDialog.Builder#setWeek(CharSequence)}.
         * @return the builder.
         */
        public Builder setWeek(int weekId) {
            Check.equalsOrLargerThan(weekId, "weekId", 1);
            this.weekId = weekId;
            return this;
        }

        /**
         * Sets the text for week section.
         *
         * @param week CharSequence to display.
         * @return the builder.
         */
        public Builder setWeek(CharSequence week) {
            Check.notNull(week, "week");
            this.weekText = week;
            return this;
        }

        /**
         * Sets the text for weekend section.
         *
         * @param weekendId The res id of the text, which will be ignored if the weekend text
         *                  is provided through
         *                  {@link RecordingPriorDialog.Builder#setWeekend(CharSequence)}.
         * @return the builder.
         */
        public Builder setWeekend(int weekendId) {
            Check.equalsOrLargerThan(weekendId, "weekendId", 1);
            this.weekendId = weekendId;
            return this;
        }

        /**
         * Sets the text for weekend section.
         *
         * @param weekend CharSequence to display.
         * @return the builder.
         */
        public Builder setWeekend(CharSequence weekend) {
            Check.notNull(weekend, "weekend");
            this.weekendText = weekend;
            return this;
        }

        /**
         * Sets the slider increments. Integer values.
         *
         * @param sliderIncrements Slider increments.
         * @return the builder.
         */
        public Builder setSliderIncrements(int sliderIncrements) {
            // The value becomes a divisor in SmoothSeekBarChangeListener, so 0 is excluded. 100 is
            // the upper bound accepted.
            Check.inRange(sliderIncrements, "sliderIncrement", 1, 100);
            this.sliderIncrements = sliderIncrements;
            return this;
        }

        /**
         * Sets the text for never section next to the slider.
         *
         * @param neverId The res id of the text, which will be ignored if the never text
         *                is provided through {@link RecordingPriorDialog.Builder#setNever(CharSequence)}.
         * @return the builder.
         */
        public Builder setNeverId(int neverId) {
            Check.equalsOrLargerThan(neverId, "neverId", 1);
            this.neverId = neverId;
            return this;
        }

        /**
         * Sets the text for never section next to the slider.
         *
         * @param never CharSequence to display.
         * @return the builder.
         */
        public Builder setNever(CharSequence never) {
            Check.notNull(never, "never");
            this.neverText = never;
            return this;
        }

        /**
         * Sets the text for always section next to the slider.
         *
         * @param alwaysId The res id of the text, which will be ignored if the always text
         *                 is provided through
         *                 {@link RecordingPriorDialog.Builder#setAlways(CharSequence)}.
         * @return the builder.
         */
        public Builder setAlwaysId(int alwaysId) {
            Check.equalsOrLargerThan(alwaysId, "alwaysId", 1);
            this.alwaysId = alwaysId;
            return this;
        }

        /**
         * Sets the text for always section next to the slider.
         *
         * @param always CharSequence to display.
         * @return the builder.
         */
        public Builder setAlways(CharSequence always) {
            Check.notNull(always, "always");
            this.alwaysText = always;
            return this;
        }

        /**
         * Sets the text for the confirmation button.
         *
         * @param textId The res id of the text, which will be ignored if the text
         *               is provided through {@link RecordingPriorDialog.Builder#setConfirmationButton(CharSequence)}.
         * @return the builder.
         */
        public Builder setConfirmationButton(int textId) {
            Check.equalsOrLargerThan(textId, "textId", 1);
            this.confirmationButtonId = textId;
            return this;
        }

        /**
         * Sets the text for the confirmation button.
         *
         * @param text CharSequence to display.
         * @return the builder.
         */
        public Builder setConfirmationButton(CharSequence text) {
            Check.notNull(text, "text");
            this.confirmText = text;
            return this;
        }

        /**
         * Creates an instance of the {@link RecordingPriorDialog} using this builder.
         *
         * @return the built instance.
         */
        public RecordingPriorDialog build() {
            // Every string is resolved and every color id looked up at this point, so later
            // builder changes do not affect the built dialog.
            return new RecordingPriorDialog(this);
        }
    }


    /**
     * Captured when the dialog object is built, not when it is shown. Elapsed_Time therefore
     * counts from construction, in milliseconds of the monotonic clock.
     */
    private final long openedAt = SystemClock.elapsedRealtime();
    private final Context context;
    private final String surveyId;
    private final Listener listener;
    private final int theme;

    /**
     * Resolved once in the constructor. A text set through a CharSequence setter always wins over
     * the resource id, whatever order the setters were called in.
     */
    private final String
            title,
            okHint,
            message,
            messageTop,
            messageBottom,
            weekLabel,
            weekendLabel,
            neverText,
            alwaysText,
            confirmText;
    private final int backgroundColor;
    private final int textColor;
    private final int sliderIncrement;
    private AlertDialog dialog;
    /**
     * Each flag is set by its slider's first progress change and stays set while this instance
     * lives.
     */
    private boolean weekProgressChanged, weekendProgressChanged;
    /**
     * Each flag tracks whether its text field currently holds at least one character.
     */
    private boolean topFilled, bottomFilled;

    /**
     * Maps each template survey id to the server field names for the (top, bottom) text fields.
     * The submit handler looks up surveyId here, so a template id missing from this map throws
     * there.
     */
    private static final Map<String, Pair<String, String>> surveyFieldNames
            = new HashMap<String, Pair<String, String>>() {
        {
            put(WEEK_SURVEY_V2, Pair.create("CarTripPerWeekDayCount", "PassengerTripPerWeekDayCount"));
            put(WEEKEND_SURVEY_V2, Pair.create("CarTripPerWeekendDayCount", "PassengerTripPerWeekendDayCount"));
            put(WEEK_SURVEY_V3, Pair.create("CarTripPerWorkWeekCount", "PassengerTripPerWorkWeekCount"));
            put(WEEKEND_SURVEY_V3, Pair.create("CarTripPerWeekendCount", "PassengerTripPerWeekendCount"));
            put(SURVEY_V4, Pair.create("CarTripPerFullWeekCount", "PassengerTripPerFullWeekCount"));
        }
    };

    private RecordingPriorDialog(Builder builder) {
        this.context = builder.context;
        this.surveyId = builder.surveyId;
        this.listener = builder.listener;
        this.theme = builder.theme;
        this.title = builder.titleText != null ? builder.titleText.toString() :
                context.getApplicationContext().getString(builder.titleId);
        this.okHint = builder.okHintText != null ? builder.okHintText.toString() :
                context.getApplicationContext().getString(builder.okHintId);
        this.message = builder.messageText != null ? builder.messageText.toString() :
                context.getApplicationContext().getString(builder.messageId);
        this.messageTop = builder.messageTopText != null ? builder.messageTopText.toString() :
                context.getApplicationContext().getString(builder.messageTopId);
        this.messageBottom = builder.messageBottomText != null ? builder.messageBottomText.toString() :
                context.getApplicationContext().getString(builder.messageBottomId);
        this.weekLabel = builder.weekText != null ? builder.weekText.toString() :
                context.getApplicationContext().getString(builder.weekId);
        this.weekendLabel = builder.weekendText != null ? builder.weekendText.toString() :
                context.getApplicationContext().getString(builder.weekendId);
        this.neverText = builder.neverText != null ? builder.neverText.toString() :
                context.getApplicationContext().getString(builder.neverId);
        this.alwaysText = builder.alwaysText != null ? builder.alwaysText.toString() :
                context.getApplicationContext().getString(builder.alwaysId);
        this.confirmText = builder.confirmText != null ? builder.confirmText.toString() :
                context.getApplicationContext().getString(builder.confirmationButtonId);
        // A color resource id takes precedence over a color code when both were set.
        this.backgroundColor = builder.backgroundColorId > 0
                ? context.getResources().getColor(builder.backgroundColorId)
                : builder.backgroundColorCode;
        this.textColor = builder.textColorId > 0
                ? context.getResources().getColor(builder.textColorId)
                : builder.textColorCode;
        // Copied as is. The builder already keeps it within 1..100.
        this.sliderIncrement = builder.sliderIncrements;
    }

    /**
     * Shows the dialog only if the prior has not been collected yet.
     */
    public void invoke() {
        // 0: prior not collected.
        long stage = RecordingManager.getInstance().getPreferences().getPriorState();
        // Prior state 1 (upload started) and 2 (submitted) both keep the dialog from showing. Only
        // 0 lets it through.
        if (stage == 0L)
            show();
    }

    /**
     * Shows the dialog.
     */
    public void show() {
        // The stored state is reset to "not collected" before showing, even if a survey was
        // already submitted. isSubmitted() then reads false until a new submission succeeds.
        RecordingManager.getInstance().getPreferences().setPriorState(0);
        // Dispatch on the survey id. Any id other than SURVEY_V1 takes the template path and needs
        // a surveyFieldNames entry.
        if (TextUtils.equals(surveyId, SURVEY_V1)) {
            showSliderDialog();
        } else {
            showTemplateDialog();
        }
    }

    private void showSliderDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        final View dialogRoot = inflater.inflate(R.layout.layout_driver_id_prior, null);
        TextView messageView = (TextView) dialogRoot.findViewById(R.id.message);
        TextView weekLabelView = (TextView) dialogRoot.findViewById(R.id.week);
        TextView weekendLabelView = (TextView) dialogRoot.findViewById(R.id.weekend);
        TextView weekStartView = (TextView) dialogRoot.findViewById(R.id.week_start_label);
        TextView weekEndView = (TextView) dialogRoot.findViewById(R.id.week_end_label);
        TextView weekendStartView = (TextView) dialogRoot.findViewById(R.id.weekend_start_label);
        TextView weekendEndView = (TextView) dialogRoot.findViewById(R.id.weekend_end_label);
        final TextView weekProgressView = (TextView) dialogRoot.findViewById(R.id.week_progress_label);
        final TextView weekendProgressView = (TextView) dialogRoot.findViewById(R.id.weekend_progress_label);
        SeekBar weekSeekBar = (SeekBar) dialogRoot.findViewById(R.id.week_slider);
        SeekBar weekendSeekBar = (SeekBar) dialogRoot.findViewById(R.id.weekend_slider);
        final TextView okHintView = (TextView) dialogRoot.findViewById(R.id.ok_hint);
        TextView weekStartValueView = (TextView) dialogRoot.findViewById(R.id.week_start_value);
        TextView weekEndValueView = (TextView) dialogRoot.findViewById(R.id.week_end_value);
        TextView weekendStartValueView = (TextView) dialogRoot.findViewById(R.id.weekend_start_value);
        TextView weekendEndValueView = (TextView) dialogRoot.findViewById(R.id.weekend_end_value);
        View separator1View = dialogRoot.findViewById(R.id.separator1);
        View separator2View = dialogRoot.findViewById(R.id.separator2);
        dialogRoot.setBackgroundColor(backgroundColor);
        weekStartValueView.setTextColor(textColor);
        weekEndValueView.setTextColor(textColor);
        weekendStartValueView.setTextColor(textColor);
        weekendEndValueView.setTextColor(textColor);

        separator1View.setBackgroundColor(textColor);
        // Separators take the text color at reduced opacity.
        separator1View.setAlpha(0.6f);
        separator2View.setBackgroundColor(textColor);
        separator2View.setAlpha(0.6f);

        messageView.setText(message);
        messageView.setTextColor(textColor);
        weekLabelView.setText(weekLabel);
        weekLabelView.setTextColor(textColor);
        weekendLabelView.setText(weekendLabel);
        weekendLabelView.setTextColor(textColor);
        weekStartView.setText(neverText);
        weekStartView.setTextColor(textColor);
        weekEndView.setText(alwaysText);
        weekEndView.setTextColor(textColor);
        weekendStartView.setText(neverText);
        weekendStartView.setTextColor(textColor);
        weekendEndView.setText(alwaysText);
        weekendEndView.setTextColor(textColor);
        // Both labels show the default string until their slider first reports a change.
        weekProgressView.setText(R.string.driver_id_prior_default_value);
        weekProgressView.setTextColor(textColor);
        weekendProgressView.setText(R.string.driver_id_prior_default_value);
        weekendProgressView.setTextColor(textColor);
        okHintView.setText(okHint);
        okHintView.setTextColor(textColor);

        // The listener rounds to sliderIncrement before this callback, so the label shows the
        // snapped value.
        weekSeekBar.setOnSeekBarChangeListener(new SmoothSeekBarChangeListener(sliderIncrement) {
            @Override
            public void onSmoothProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setPercentText(weekProgressView, progress);
                // Set on any progress change, including the programmatic snap in
                // onStopTrackingTouch, not only on user drags.
                weekProgressChanged = true;
                // The hint stays visible while the OK button is disabled and is hidden once both
                // sliders have moved.
                okHintView.setVisibility(updateOkButtonState() ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onSmoothStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onSmoothStopTrackingTouch(SeekBar seekBar) {
            }
        });
        weekendSeekBar.setOnSeekBarChangeListener(new SmoothSeekBarChangeListener(sliderIncrement) {
            @Override
            public void onSmoothProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setPercentText(weekendProgressView, progress);
                weekendProgressChanged = true;
                okHintView.setVisibility(updateOkButtonState() ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onSmoothStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onSmoothStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Final copies so the anonymous click listener can read the sliders.
        final SeekBar finalWeekSeekBar = weekSeekBar;
        final SeekBar finalWeekendSeekBar = weekendSeekBar;
        AlertDialog.Builder builder = theme > 0 ?
                new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
        // Not cancelable, so the back key and touches outside the dialog do not close it.
        dialog = builder
                .setTitle(title)
                .setView(dialogRoot)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SurveyResult surveyResult = new SurveyResult(surveyId, new HashMap<String, Object>() {
                            {
                                put("Elapsed_Time", elapsedTime());
                                // The raw slider position is sent as a string. After a drag ends
                                // it has been snapped to a multiple of sliderIncrement.
                                put("Weekday", String.valueOf(finalWeekSeekBar.getProgress()));
                                put("Weekend", String.valueOf(finalWeekendSeekBar.getProgress()));
                            }
                        });
                        // The upload finishes asynchronously. The listener is notified from
                        // postSurvey's callbacks, after the dialog is already gone.
                        postSurvey(surveyResult);
                        RecordingPriorDialog.this.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // State goes back to 0, so a later invoke() shows the dialog again.
                        notifyCompleted(false);
                        RecordingPriorDialog.this.dismiss();
                    }
                }).create();
        // Must come before updateOkButtonState(). AlertDialog creates its buttons only once shown,
        // and that method calls getButton on the result.
        dialog.show();

        // Both progress flags start false, so this disables OK until both sliders have moved.
        updateOkButtonState();
    }

    private void showTemplateDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        final View dialogRoot = inflater.inflate(R.layout.layout_driver_id_prior_template, null);
        TextView messageTopView = (TextView) dialogRoot.findViewById(R.id.message_top);
        TextView messageBottomView = (TextView) dialogRoot.findViewById(R.id.message_bottom);
        final EditText topValue = (EditText) dialogRoot.findViewById(R.id.value_top);
        final EditText bottomValue = (EditText) dialogRoot.findViewById(R.id.value_bottom);
        dialogRoot.setBackgroundColor(backgroundColor);
        // Top and bottom messages are parsed as HTML, so markup in them is rendered, and literal
        // '<' or '&' must be escaped.
        messageTopView.setText(Html.fromHtml(messageTop));
        messageTopView.setTextColor(textColor);
        messageBottomView.setText(Html.fromHtml(messageBottom));
        messageBottomView.setTextColor(textColor);
        // Tints the field's background, such as its underline, with the text color. SRC_IN keeps
        // the drawable's shape and replaces its color.
        topValue.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        topValue.setTextColor(textColor);
        topValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // charSequence is the whole new text. Any non-empty content counts as filled, with
                // no numeric check here.
                topFilled = charSequence.length() > 0;
                // Watchers can fire before the dialog exists. updateOkButtonState() does nothing
                // while dialog is null.
                updateOkButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        bottomValue.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        bottomValue.setTextColor(textColor);
        bottomValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                bottomFilled = charSequence.length() > 0;
                updateOkButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        AlertDialog.Builder builder = theme > 0 ?
                new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);

        dialog = builder
                .setTitle(title)
                .setView(dialogRoot)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SurveyResult surveyResult = new SurveyResult(surveyId, new HashMap<String, Object>() {
                            {
                                // surveyId is never SURVEY_V1 on this path. A template id absent
                                // from the map would make fieldPair null and throw.
                                Pair<String, String> fieldPair = surveyFieldNames.get(surveyId);
                                // Field contents are sent as raw strings, unparsed.
                                put(fieldPair.first, topValue.getText().toString());
                                put(fieldPair.second, bottomValue.getText().toString());
                                put("Elapsed_Time", elapsedTime());
                            }
                        });
                        postSurvey(surveyResult);
                        RecordingPriorDialog.this.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        notifyCompleted(false);
                        RecordingPriorDialog.this.dismiss();
                    }
                }).create();
        // Must come before updateOkButtonState(). AlertDialog creates its buttons only once shown.
        dialog.show();

        // Both fields start empty, so this disables OK until both have text.
        updateOkButtonState();

    }

    /**
     * Dismisses the dialog, which is automatically done upon completion.
     */
    public void dismiss() {
        // Safe to call repeatedly. Clearing the field also turns later updateOkButtonState() calls
        // into no-ops.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static void setPercentText(TextView textView, int progress) {
        // Locale.US keeps ASCII digits whatever the device locale is. For example, 40 becomes
        // "40%".
        textView.setText(String.format(Locale.US, "%d%%", progress));
    }

    /**
     * Returns the resulting enabled state so slider callbacks can toggle the hint. It returns
     * false without touching any button while no dialog exists.
     */
    private boolean updateOkButtonState() {
        boolean enabled = false;
        if (dialog != null) {
            // Either pair of flags is enough. Each dialog only sets its own pair, so the other
            // pair stays false.
            if (weekProgressChanged && weekendProgressChanged)
                enabled = true;
            else if (topFilled && bottomFilled)
                enabled = true;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enabled);
        }
        return enabled;
    }

    private void postSurvey(SurveyResult surveyResult) {
        Logger.d("RecordingPriorDialog", "Posting survey result. result=\"%s\"", surveyResult);
        // Set before the upload starts, so invoke() will not reopen the dialog while the request
        // is in flight. A callback later moves it to 2 or back to 0.
        RecordingManager.getInstance().getPreferences().setPriorState(1);
        // The request runs on the io scheduler and both callbacks run on the main thread, so the
        // listener is always called on the main thread.
        RecordingRequests.uploadSurveyResult(surveyResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new ExponentialBackOffRetry(10000L, 3,
                        RecordingManager.getInstance().getHandler()))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        Logger.d("RecordingPriorDialog", "Posted survey.");
                        // Success stores state 2, which makes isSubmitted() true.
                        notifyCompleted(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("RecordingPriorDialog", throwable, "Failed to post survey.");
                        // A final failure resets the state to 0, so the survey counts as not
                        // collected and invoke() shows it again.
                        notifyCompleted(false);
                    }
                });
    }

    private String elapsedTime() {
        // Milliseconds since this object was built, as a decimal string.
        return String.valueOf(SystemClock.elapsedRealtime() - openedAt);
    }

    /**
     * Prior states: 0 not collected, 1 upload started, 2 submitted. Only this method and
     * postSurvey write 1 or 2.
     */
    private void notifyCompleted(boolean result) {
        // 2: submitted, 0: not collected.
        RecordingManager.getInstance().getPreferences().setPriorState(result ? 2 : 0);
        if (listener != null)
            listener.onCompleted(result);
    }

    /**
     * Indicates whether this prior was submitted. It can be used to check whether the user is
     * prompted with the prior.
     *
     * @return True if it was collected.
     */
    public boolean isSubmitted() {
        // The upload-in-progress state 1 also reads as false.
        return RecordingManager.getInstance().getPreferences().getPriorState() == 2L;
    }

    /**
     * Rounds slider progress to the nearest multiple of step, both for reported values and for
     * where the thumb comes to rest after a drag.
     */
    private static abstract class SmoothSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * 10 only applies to the no-argument constructor. The dialog always passes
         * sliderIncrement.
         */
        private int step = 10;

        SmoothSeekBarChangeListener() {
        }

        SmoothSeekBarChangeListener(int step) {
            this.step = step;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Half a step is added before integer division, so halfway values round up. With step
            // 5, progress 12 gives (2+12)/5=2, so 10, and 13 gives (2+13)/5=3, so 15. With step 1,
            // values pass through unchanged.
            int left = step / 2;
            int progressTicks = (left + progress) / step;
            int _progress = progressTicks * step;
            onSmoothProgressChanged(seekBar, _progress, fromUser);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            onSmoothStartTrackingTouch(seekBar);
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            int left = step / 2;
            int progressTicks = (seekBar.getProgress() + left) / step;
            // Moves the thumb to the snapped position on release. If the value changes,
            // onProgressChanged fires again with fromUser false.
            seekBar.setProgress(progressTicks * step);
            onSmoothStopTrackingTouch(seekBar);
        }

        public abstract void onSmoothProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        public abstract void onSmoothStartTrackingTouch(SeekBar seekBar);

        public abstract void onSmoothStopTrackingTouch(SeekBar seekBar);
    }
}
