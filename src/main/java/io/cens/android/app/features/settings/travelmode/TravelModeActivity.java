/*
 * Shows a travel mode screen where the user picks a pause of 2, 4 or 8 hours and starts or ends a
 * pause in recording through the injected presenter. The option rows sit in one LinearLayout,
 * alternating with separator views. Each row keeps its hour and checked state as view tags, and
 * those tags are the only record of the selection. The ViewSwitcher's first child is the picker
 * and its second is the countdown. The presenter's showNotPaused and showRemainingTime callbacks
 * flip between them, so the pause button reads the displayed child to choose between pause and
 * resume.
 */
package io.cens.android.app.features.settings.travelmode;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.widgets.CircularProgressView;
import io.cens.family.R;

/**
 * Serves both as the click listener for every option row and as the view that the presenter
 * drives.
 */
public class TravelModeActivity extends ActivityBase implements View.OnClickListener, TravelModeView {

    /**
     * Set by TravelModeMembersInjector rather than the constructor; onResume and the pause button
     * both call it, so injection through setupComponent has to happen first.
     */
    TravelModePresenter presenter;
    IAnalyticsTracker analyticsTracker;
    @BindView(R.id.travel_mode_option_group)
    LinearLayout mTravelModeOptionGroup;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    @BindView(R.id.time_remaining)
    TextView mTimeRemaining;
    @BindView(R.id.circle_progress_view)
    CircularProgressView mCircleProgressView;
    @BindView(R.id.switcher)
    ViewSwitcher mSwitcher;
    @BindView(R.id.action_pause_monitoring)
    Button mActionPauseResume;

    public static Intent createIntent(final Context context) {
        return new Intent(context, TravelModeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_mode);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getAppBar().setNavigationOnClickListener(v -> supportFinishAfterTransition());
        Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(getAppBar().getNavigationIcon());
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, color(R.color.colorPrimary));
        getAppBar().setNavigationIcon(drawable);

        // Clears the group before adding rows so the scan loops see only the rows and separators
        // built here; the first row added, 2 hours, starts checked.
        mTravelModeOptionGroup.removeAllViews();
        addDurationOption(2, true);
        addDurationOption(4, false);
        addDurationOption(8, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the countdown reflects time that passed
        // while the screen was hidden; the presenter updates the view only when recording is
        // paused.
        presenter.refreshRemainingTime();
    }

    /**
     * Inflates one row without attaching it, so it can be tagged first, then appends it followed
     * by a 1 dp separator; rows and separators therefore alternate, ending with a separator.
     */
    private void addDurationOption(int hour, boolean checked) {
        View view = getLayoutInflater().inflate(R.layout.item_layout_travel_mode,
            mTravelModeOptionGroup,
            false);
        view.setOnClickListener(this);
        // tag_checked holds a Boolean and tag_duration an Integer; the casts in selectDuration,
        // onClick and onPauseMonitoringClicked depend on these types.
        view.setTag(R.id.tag_checked, checked);
        view.setTag(R.id.tag_duration, hour);
        TextView titleView = ButterKnife.findById(view, R.id.title);
        ImageView iconView = ButterKnife.findById(view, R.id.icon);
        // The second format argument is a plural suffix: hour 4 gives 4 and "s", hour 1 gives an
        // empty string.
        titleView.setText(getString(R.string.travel_mode_format, hour, hour == 1 ? "" : "s"));
        iconView.setVisibility(checked ? View.VISIBLE : View.GONE);
        mTravelModeOptionGroup.addView(view);
        // Divider between options; tagged so it is skipped when scanning the options
        View separator = new View(this);
        separator.setTag("Seperator");
        separator.setBackgroundColor(color(R.color.black8));
        mTravelModeOptionGroup.addView(separator,
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                com.ftinc.kit.util.Utils.dipToPx(this, 1.0F)));
    }

    /**
     * Checks the row whose duration tag equals hour and unchecks every other row, keeping the tag
     * and the icon visibility in step; an hour that matches no row, such as 1, leaves every row
     * unchecked.
     */
    private void selectDuration(int hour) {
        int childCount = mTravelModeOptionGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View optionView = mTravelModeOptionGroup.getChildAt(i);
            // Separators carry no duration or checked tag, so skipping them avoids casting a null
            // tag.
            if ("Seperator".equals(optionView.getTag())) {
                continue;
            }
            ImageView iconView = ButterKnife.findById(optionView, R.id.icon);
            boolean checked = (int) optionView.getTag(R.id.tag_duration) == hour;
            optionView.setTag(R.id.tag_checked, checked);
            iconView.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.action_pause_monitoring)
    void onPauseMonitoringClicked() {
        // Child 0 is the duration picker, shown while not paused; any other child means a pause is
        // running, so the button resumes.
        if (mSwitcher.getDisplayedChild() == 0) {
            // Used only when no row is checked; otherwise the first checked row wins, so a checked
            // 4-hour row gives hour 4.
            int hour = 1;
            int childCount = mTravelModeOptionGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View optionView = mTravelModeOptionGroup.getChildAt(i);
                if ("Seperator".equals(optionView.getTag())) {
                    continue;
                }
                boolean checked = (boolean) optionView.getTag(R.id.tag_checked);
                if (checked) {
                    hour = (int) optionView.getTag(R.id.tag_duration);
                    break;
                }
            }
            // The presenter converts hours to milliseconds and switches this view to the
            // countdown.
            presenter.pauseMonitoring(hour);
        }
        else {
            presenter.resumeMonitoring();
        }
    }

    @Override
    public void onClick(View v) {
        // Every row gets this listener in addDurationOption, so the clicked view always carries a
        // duration tag.
        selectDuration((int) v.getTag(R.id.tag_duration));
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    @Override
    protected String getScreenName() {
        return "Travel Mode";
    }

    @Override
    protected void setupComponent(AppComponent component) {
        // Builds the travel mode subcomponent with a module holding this activity as its
        // TravelModeView, then injects presenter and analyticsTracker.
        component.plusTravelMode(new TravelModeModule(this)).inject(this);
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
    public final void showNotPaused() {
        mSwitcher.setDisplayedChild(0);
        // Hour 1 matches none of the 2, 4 and 8 hour rows, so all rows show unchecked and the
        // pause button falls back to 1 hour unless the user taps a row.
        selectDuration(1);
        mActionPauseResume.setText(R.string.start_travel_mode);
    }

    @Override
    public final void showRemainingTime(long remainingMs, float progress) {
        mSwitcher.setDisplayedChild(1);
        mTimeRemaining.setText(UiUtils.getCondensedTime(this, remainingMs, false));
        mActionPauseResume.setText(R.string.resume_now);
        // progress is the fraction of the pause left, so 0.75 becomes 75 on the circle; the int
        // cast truncates, so 0.999 shows 99.
        mCircleProgressView.setProgress((int) (100 * progress));
    }
}
