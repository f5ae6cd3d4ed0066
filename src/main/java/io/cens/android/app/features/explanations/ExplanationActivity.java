/*
 * Shows a full-screen explanation for one event of a trip. createIntent packs the trip and event
 * type as extras, which the intent adapter copies into mTrip and mEventType. onCreate then
 * inflates the layout and gives three containers hexagonal outlines. It fills either the
 * distraction breakdown from DistractionUtils or one factor's title, description and icon from
 * EventResources. Entry, back and close all use the same fade.
 */
package io.cens.android.app.features.explanations;

import android.content.Context;
import android.content.Intent;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.cens.android.app.core.EventResources;
import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.widgets.HexagonShape;
import io.cens.android.sdk.ubi.models.DistractionUtils;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;

import pocketknife.BindExtra;

public class ExplanationActivity extends ActivityBase implements ExplanationView {

    // region Extras

    static private final String EXTRA_TRIP =
            "io.cens.android.app.intent.EXTRA_TRIP";
    static private final String EXTRA_EVENT_TYPE =
            "io.cens.android.app.intent.EXTRA_EVENT_TYPE";

    /**
     * Assigned by ExplanationActivity$$IntentAdapter, which reads the same key strings as
     * literals. Renaming a key here alone makes that adapter throw.
     */
    @BindExtra(EXTRA_TRIP) Trip mTrip;
    @BindExtra(EXTRA_EVENT_TYPE) int mEventType;

    // endregion

    // region View Members

    @BindView(R.id.main_info) LinearLayout mMainInfo;
    /**
     * These fields stay null until ExplanationActivityBinding assigns them from the inflated
     * layout, and its unbind nulls them again.
     */
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.factor_layout) LinearLayout mFactorLayout;
    @BindView(R.id.distraction_layout) RelativeLayout mDistractionLayout;
    @BindView(R.id.factor_icon) ImageView mFactorIcon;
    @BindView(R.id.factor_description) TextView mFactorDescription;
    @BindView(R.id.focused_percent) TextView mFocusedPercent;
    @BindView(R.id.focused_title) TextView mFocusedTitled;
    @BindView(R.id.focused_description) TextView mFocusedDescription;
    @BindView(R.id.handheld) LinearLayout mHandheld;
    @BindView(R.id.handheld_percent) TextView mHandheldPercent;
    @BindView(R.id.interaction) LinearLayout mInteraction;
    @BindView(R.id.interaction_percent) TextView mInteractionPercent;

    // endregion

    // region Dependencies

    ExplanationPresenter presenter;

    // endregion

    // region Static Builders

    public static Intent createIntent(final Context context,
                                      final Trip trip,
                                      final int eventType) {
        Intent intent = new Intent(context, ExplanationActivity.class);
        intent.putExtra(EXTRA_TRIP, trip);
        intent.putExtra(EXTRA_EVENT_TYPE, eventType);
        return intent;
    }

    // endregion

    // region Lifecycle

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_explanations);

        // drawables
        mMainInfo.setBackground(
                createStrokeDrawable(R.color.distraction_hexagon_outline, 4));
        // Each container gets its own drawable. Main info is outlined at 4 dp; the two inner boxes
        // share the thinner 2 dp colour.
        mInteraction.setBackground(
                createStrokeDrawable(R.color.black6, 2));
        mHandheld.setBackground(
                createStrokeDrawable(R.color.black6, 2));

        // event type 1 shows the distraction breakdown, any other the event's factor
        if (mEventType == 1) {
            mDistractionLayout.setVisibility(View.VISIBLE);
            mFactorLayout.setVisibility(View.GONE);

            final int focused_time =
                    DistractionUtils.getFocusedTimeDurationPercentage(mTrip);
            // distraction kind 2: hand-held
            final int mhd_time =
                    DistractionUtils.getDistractionPercentage(
                            mTrip, 2);
            // distraction kind 1: interaction
            final int int_time =
                    DistractionUtils.getDistractionPercentage(
                            mTrip, 1);

            mTitle.setText(R.string.distraction_explanation_title);
            // Shown focused share is focused_time plus whatever the three values leave of 100,
            // which equals 100 - mhd_time - int_time. For example, focused 70, hand-held 10 and
            // interaction 5 give 70 + 15 = 85%.
            mFocusedPercent.setText(
                    String.format("%d%%",
                            focused_time +
                                    (100 - focused_time - mhd_time - int_time)));

            // distraction kind 3: time counted into the focused share
            CharSequence time =
                    UiUtils.getCondensedTime(this,
                            DistractionUtils.getDistractionDurationMs(
                                    mTrip, 3), false);
            mFocusedDescription.setText(
                    getString(
                            R.string.distraction_include_handsfree_format,
                            time));

            // Hand-held and interaction show their raw percentages, so the three shown figures
            // always add to 100.
            mHandheldPercent.setText(String.format("%d%%", mhd_time));
            mInteractionPercent.setText(String.format("%d%%", int_time));
        }
        else {
            mDistractionLayout.setVisibility(View.GONE);
            mFactorLayout.setVisibility(View.VISIBLE);

            // All three resource ids are looked up by mEventType and passed straight to setText
            // and setImageResource, so each must name an existing resource.
            final int titleId =
                    EventResources.getEventStringId(mEventType);
            final int descriptionId =
                    EventResources.getEventDescriptionStringId(mEventType);
            final int iconId =
                    EventResources.getEventDrawableId(mEventType);

            mTitle.setText(titleId);
            mFactorDescription.setText(descriptionId);
            mFactorIcon.setImageResource(iconId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the fade applies to the exit it triggers.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // endregion

    // region ShapeDrawable

    private ShapeDrawable createStrokeDrawable(int colorId,
                                               float width) {
        // The hexagon path is stroked, not filled. Its width is converted from dp to pixels, and
        // its corners are rounded by 8 dp; for example, width 2 on a 3x density screen gives a 6
        // px stroke.
        ShapeDrawable shape = new ShapeDrawable(new HexagonShape(this));
        Paint mainPaint = shape.getPaint();
        mainPaint.setColor(color(colorId));
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(
                com.ftinc.kit.util.Utils.dpToPx(this, width));
        mainPaint.setPathEffect(
                new CornerPathEffect(com.ftinc.kit.util.Utils.dpToPx(this, 8.0F)));

        return shape;
    }

    // endregion

    // region Click Listeners

    @OnClick(R.id.action_close)
    void onCloseClicked() {
        // finish comes first, so the transition call that follows applies the fade to this
        // closing.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // endregion

    // region ActivityBase

    @Override
    protected void setupComponent(final AppComponent component) {
        // Adds the explanation subcomponent with a module holding this activity as its
        // ExplanationView. inject then sets presenter.
        component.plusExplanations(
                new ExplanationModule(this))
                .inject(this);
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return null;
    }

    @Override
    protected String getScreenName() {
        return "Explanations";
    }

    // endregion
}
