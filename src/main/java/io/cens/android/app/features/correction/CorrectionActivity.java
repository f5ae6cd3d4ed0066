/*
 * Shows a popover of trip-correction options next to a hole cut into a PunchOutView, placed at a
 * point or rectangle given in the launch Intent. onCreate asks the presenter for corrections and
 * shapes the hole. After layout it moves the popover below or above the hole and picks its
 * background and padding to match. The presenter calls back through showLoading, hideLoading,
 * showCorrections and onTripCorrected. Tapping an option sends an analytics event and submits the
 * Correction stored in that view's tag, and a corrected trip is returned as the activity result.
 */
package io.cens.android.app.features.correction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.models.Correction;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.widgets.PunchOutView;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;

import java.util.List;

import pocketknife.BindExtra;
import pocketknife.NotRequired;
import pocketknife.SaveState;

public class CorrectionActivity extends ActivityBase implements CorrectionView {

    // Extras
    private final static String EXTRA_PUNCH_TYPE = "io.cens.android.app.intent.EXTRA_PUNCH_TYPE";
    private final static String EXTRA_PUNCH_CIRCLE = "io.cens.android.app.intent.EXTRA_PUNCH_CIRCLE";
    private final static String EXTRA_PUNCH_RECT = "io.cens.android.app.intent.EXTRA_PUNCH_RECT";
    private final static String EXTRA_TRIP = "io.cens.android.app.intent.EXTRA_TRIP";

    /**
     * These codes, stored under EXTRA_PUNCH_TYPE, set the shape of the hole. The switch in
     * onCreate shapes it only for circle and rect.
     */
    private final static int PUNCH_CIRCLE = 0;
    private final static int PUNCH_RECT = 1;
    private final static int PUNCH_NONE = 2;

    // State
    @BindExtra(EXTRA_TRIP) @SaveState Trip mTrip;
    /**
     * This int is required, so the intent binding throws when EXTRA_PUNCH_TYPE is missing.
     */
    @BindExtra(EXTRA_PUNCH_TYPE) @SaveState int mPunchType;
    /**
     * The rectangle and point are both optional. createIntent supplies only the point.
     */
    @BindExtra(EXTRA_PUNCH_RECT) @NotRequired @SaveState RectF mPunchRect;
    @BindExtra(EXTRA_PUNCH_CIRCLE) @NotRequired @SaveState PointF mPunchPosition;

    // View Reference
    @BindView(R.id.correction_options) LinearLayout mCorrectionsView;
    @BindView(R.id.not_car) TextView mNotCar;
    @BindView(R.id.shade) PunchOutView mShade;
    @BindView(R.id.loading) ProgressBar mLoading;
    @BindView(R.id.option_overflow) LinearLayout mOptionsOverflow;

    /**
     * The order matters: showCorrections puts correction i into the i-th view of this list.
     */
    @BindViews({R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4, R.id.option_5, R.id.option_6})
    List<TextView> mOptionViews;

    // Dependencies
    CorrectionPresenter presenter;
    IAnalyticsTracker analyticsTracker;

    /**
     * Create an {@link Intent} which reveals the activity from radial point on screen
     */
    public static Intent createIntent(final Context context,
                                      final Trip trip,
                                      final PointF punchCircle){
        final Intent intent = new Intent(context, CorrectionActivity.class);
        {
            // Give it a default
            intent.putExtra(EXTRA_PUNCH_TYPE, PUNCH_NONE);
            intent.putExtra(EXTRA_TRIP, trip);
        }
        {
            // Now set proper values
            intent.putExtra(EXTRA_PUNCH_TYPE, PUNCH_CIRCLE);
            // onCreate later subtracts the status-bar height from this point before giving it to
            // the shade.
            intent.putExtra(EXTRA_PUNCH_CIRCLE, punchCircle);
        }
        return intent;
    }

    public static Trip getTrip(final Intent intent){
        // Reads the trip from the result intent built by onTripCorrected, or from a launch intent,
        // since both use EXTRA_TRIP.
        return intent.getParcelableExtra(EXTRA_TRIP);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_correction);

        // The presenter reports back through the CorrectionView methods implemented below.
        presenter.loadCorrections();

        // setup the punch out reveal view
        switch (mPunchType){
            case PUNCH_CIRCLE: {
                // The circle hole gets a fixed radius from dpToPx(22). The shade's fields are set
                // directly, so invalidate is called to redraw it.
                final float radius = com.ftinc.kit.util.Utils.dpToPx(this, 22f);
                mShade.shapeType = 0;
                mShade.center = mPunchPosition;
                mShade.radius = radius;
                mShade.invalidate();
                break;
            }
            case PUNCH_RECT:
                // The rectangle is set here in its stored coordinates, and the posted code later
                // replaces it with a copy shifted by the status-bar height.
                mShade.setPunchRect(mPunchRect);
                break;
            default:
                break;
        }

        mShade.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Tapping the shade closes the screen with the same fade used on entry.
                supportFinishAfterTransition();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // This runs posted so that the shade and popover have real sizes from layout, since
        // getWidth and getHeight give 0 before the first layout pass.
        mShade.post(new Runnable() {
            @Override public void run() {

                final int w = mShade.getWidth();
                final int h = mShade.getHeight();

                // Compute above or below the punch
                boolean above = true;
                if(mPunchType == PUNCH_RECT) {
                    // 'above' is true when there is more room below the rectangle than above it,
                    // and the popover then goes under the hole. Example: h=1000, top=200,
                    // bottom=300 gives 700 > 200, so true. A circle always keeps true.
                    above = (h - mPunchRect.bottom) > mPunchRect.top;
                }

                // Compute amount of padding
                final float padding = com.ftinc.kit.util.Utils.dpToPx(CorrectionActivity.this, (above) ? 4f : 8f);

                // Compute x position (triangle points to the icon)
                float targetX = w;
                // For a rectangle, targetX = w - optionWidth/2 + 32 dp. Example: w=1080, option
                // width 300 px and 32 dp as 96 px give 1026. This becomes the popover's right
                // edge, and the circle branch replaces it with the point's x plus 25 dp.
                targetX -= (getResources().getDimension(R.dimen.trip_option_width)/2f)
                        - com.ftinc.kit.util.Utils.dpToPx(CorrectionActivity.this, 32f);

                // Compute y position
                float target = 0;
                final int statusBarHeight = Tools.getUsableStatusBarHeight(CorrectionActivity.this);

                if(mPunchType == PUNCH_RECT){
                    // A shifted copy goes to the shade, so the stored rect keeps its original
                    // coordinates.
                    final RectF punchRect = new RectF(mPunchRect);
                    punchRect.offset(0, -statusBarHeight);
                    mShade.setPunchRect(punchRect);
                    // Example: top 200, bottom 300, status bar 60 and padding 10 give a shifted
                    // rect of 140 to 240. The target is then 250 when the popover is below the
                    // hole and 130 when it is above.
                    target = (above) ? punchRect.bottom + padding : punchRect.top - padding;
                } else {
                    // The shift and the added statusBarHeight cancel. Example: y=500 and status
                    // bar 60 give 440 + 60 + padding = 500 + padding. The shade gets the shifted
                    // copy and the stored point stays as it was.
                    final PointF punchPosition = new PointF(mPunchPosition.x, mPunchPosition.y - statusBarHeight);
                    mShade.center = punchPosition;
                    mShade.invalidate();
                    target = punchPosition.y + statusBarHeight + padding;
                    targetX = punchPosition.x + com.ftinc.kit.util.Utils.dpToPx(CorrectionActivity.this, 25f);
                }

                final int w2 = mCorrectionsView.getWidth();
                final int h2 = mCorrectionsView.getHeight();

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCorrectionsView.getLayoutParams();
                // When the popover is below the hole its top sits at target, and when it is above,
                // its bottom does, so its height is subtracted. Example: 'above' false, target 600
                // and h2 400 give topMargin 200.
                params.topMargin = (int) ((above) ? target : target - h2);
                // Subtracting the popover width makes its right edge land on targetX.
                params.leftMargin = (int) (targetX - w2);

                // Setting the params again makes the view pick up the new margins in its next
                // layout.
                mCorrectionsView.setLayoutParams(params);


                final int LargePadding = com.ftinc.kit.util.Utils.dipToPx(CorrectionActivity.this, 14f);
                final int SmallPadding = com.ftinc.kit.util.Utils.dipToPx(CorrectionActivity.this, 6f);
                // The background and padding follow the chosen side. The larger dipToPx(14)
                // padding goes on the edge facing the hole: the top when the popover is below it,
                // the bottom when it is above it.
                mCorrectionsView.setBackgroundResource((above)
                        ? R.drawable.patch_popover_up
                        : R.drawable.patch_popover_down);
                mCorrectionsView.setPaddingRelative(SmallPadding,
                        (above) ? LargePadding : SmallPadding,
                        SmallPadding,
                        (above) ? SmallPadding : LargePadding);

                // The popover is made visible only after its margins, background and padding are
                // set.
                mCorrectionsView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // The fade is set right after the activity finishes, so it applies to this exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void tintCompoundDrawable(TextView view){
        // Index 2 is the right-side compound drawable, the only one kept. The call below clears
        // the left, top and bottom drawables.
        Drawable drawable = DrawableCompat.wrap(view.getCompoundDrawables()[2]);
        DrawableCompat.setTint(drawable, color(R.color.grey_700));
        // Alpha is reset to 255, so the tinted drawable is fully opaque whatever alpha it had
        // before.
        drawable.setAlpha(255);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @OnClick({
             R.id.option_1,
             R.id.option_2,
             R.id.option_3,
             R.id.option_4,
             R.id.option_5,
             R.id.option_6
             })
    void onCorrectionClicked(final View v){
        final int id = v.getId();
        // The event label is chosen from the view id alone, separately from the Correction held in
        // the tag.
        switch (id){
            case R.id.option_1:{
                getAnalyticsTracker().sendEvent("Corrected Trip", "Trips", "Driver");
                break;
            }

            case R.id.option_2:{
                getAnalyticsTracker().sendEvent("Corrected Trip", "Trips", "Passenger");
                break;
            }

            case R.id.option_3:{
                getAnalyticsTracker().sendEvent("Corrected Trip", "Trips", "On Foot");
                break;
            }

            case R.id.option_4:{
                getAnalyticsTracker().sendEvent("Corrected Trip", "Trips", "Bicycle");
                break;
            }

            case R.id.option_5:{
                getAnalyticsTracker().sendEvent("Corrected Trip", "Trips", "Public Transit");
                break;
            }

            case R.id.option_6:{
                getAnalyticsTracker().sendEvent("Corrected Trip", "Trips", "Other");
                break;
            }

            default:
                break;
        }


        // The Correction comes from the tag set in showCorrections, so the submitted choice is
        // whatever that view was given.
        final Correction correction = (Correction) v.getTag();
        presenter.submitCorrection(mTrip, correction);
    }

    @OnClick(R.id.not_car) void onNotCarClicked(final View v){
        // Hides the mNotCar row and shows mOptionsOverflow in its place.
        mNotCar.setVisibility(View.GONE);
        mOptionsOverflow.setVisibility(View.VISIBLE);
    }




    @Override protected void setupComponent(AppComponent appComponent) {
        // Builds a subcomponent around a CorrectionModule for this view, which fills presenter and
        // analyticsTracker.
        appComponent.plusCorrection(new CorrectionModule(this))
                .inject(this);
    }

    @Override protected IAnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    @Override protected String getScreenName() {
        return "";
    }

    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void showCorrections(List<Correction> corrections) {
        // Corrections fill the views in order: correction i goes to mOptionViews.get(i), and its
        // tag is what onCorrectionClicked submits.
        for(int i = 0; i < corrections.size(); i++){
            // Get the correction
            final Correction correction = corrections.get(i);

            // Get the view and apply data
            TextView option = mOptionViews.get(i);
            option.setTag(correction);

            // Tint for theme
            tintCompoundDrawable(option);
        }

        // mNotCar gets the same tint even though it holds no Correction.
        tintCompoundDrawable(mNotCar);
    }

    @Override
    public void onTripCorrected(Trip trip) {
        final Intent i = new Intent();
        i.putExtra(EXTRA_TRIP, trip);
        // The result carries the corrected trip under EXTRA_TRIP, where getTrip reads it.
        setResult(Activity.RESULT_OK, i);
        supportFinishAfterTransition();
        // The fade is set right after finishing, so it applies to this exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
