/*
 * Shows one trip and lets its driver correct it. onCreate takes the trip from saved state or the
 * intent, asks for the map asynchronously and hands the trip to the presenter, which calls back
 * the TripDetailView methods. The map can arrive after those callbacks, so it is published through
 * a BehaviorSubject: showRoute and showDings wait for its first value, while showEventRoutes reads
 * the current value and draws nothing without one. mTabEventTypes maps tab positions to event
 * types and is rebuilt along with the tabs. A corrected trip replaces mTrip, survives recreation
 * and is returned as the result.
 */
package io.cens.android.app.features.tripdetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ftinc.kit.util.Utils;
import com.ftinc.kit.widget.ScrimInsetsRelativeLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import io.cens.android.app.core.EventResources;
import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.utils.TimeUtils;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.app.core.utils.UnitUtils;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.correction.CorrectionActivity;
import io.cens.android.app.features.explanations.ExplanationActivity;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.widgets.ChevronLineView;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.android.sdk.ubi.models.TripEventTypes;
import io.cens.family.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rx.subjects.BehaviorSubject;

/**
 * One trip: its route on a map, header, distance and times, and either its dings with one tab per
 * event type (the selected type's segments drawn over the route) or its trip mode. The current
 * driver can correct the trip; the corrected trip goes back to the caller as the result.
 */
public class TripDetailActivity extends ActivityBase
        implements TripDetailView, OnMapReadyCallback, TabLayout.OnTabSelectedListener {

    /**
     * One key serves as the intent extra, the saved-state entry and the result extra for the trip,
     * which is why getTripFromIntent can read results with it.
     */
    private static final String EXTRA_TRIP = "io.cens.android.app.intent.EXTRA_TRIP";
    private static final String EXTRA_IS_CURRENT_DRIVER = "io.cens.android.app.intent.EXTRA_IS_CURRENT_DRIVER";
    private static final String EXTRA_DRIVER_NAME = "io.cens.android.app.intent.EXTRA_DRIVER_NAME";
    /**
     * A recreated activity starts with no result set, so this flag lets onCreate set RESULT_OK
     * again.
     */
    private static final String STATE_CORRECTED = "io.cens.android.app.state.STATE_CORRECTED";

    /**
     * Matched in onActivityResult to recognise the correction screen's answer.
     */
    private static final int REQUEST_CORRECTION = 1;

    // Dependencies
    TripDetailPresenter presenter;
    /**
     * Filled by the inject call in setupComponent.
     */
    IAnalyticsTracker tracker;
    AppSharedPreferences preferences;

    // Views (TripDetailActivityBinding)
    ScrimInsetsRelativeLayout mCustomAppBar;
    ImageView mPausedLocationImage;
    TextView mPausedLocationBanner;
    TextView mTripDistTime;
    TextView mTripLocation;
    TextView mTripDatetime;
    TextView mTripScore;
    TabLayout mTabs;
    TextView mTabsEmptyView;
    ImageView mActionCorrectTrip;
    ImageView mTriangle;
    View mActionInfo;
    ChevronLineView chevronBelowDingCount;
    /**
     * Container that hosts the tutorial overlay; it is shown and hidden with it.
     */
    FrameLayout mParentView;

    /**
     * The trip on screen. A correction replaces it, and onSaveInstanceState keeps it.
     */
    private Trip mTrip;
    private boolean mIsCurrentDriver;
    private String mDriverName;
    /**
     * Becomes true once a correction has come back, and stays true across recreation.
     */
    private boolean mCorrected;

    /**
     * A BehaviorSubject keeps the last map, so a first() subscription made after onMapReady gets
     * it at once, and one made before waits for it.
     */
    private final BehaviorSubject<GoogleMap> mapSubject = BehaviorSubject.create();
    // Event type of each tab, by tab position
    private final List<Integer> mTabEventTypes = new ArrayList<>();
    /**
     * Event-segment polylines now on the map. showEventRoutes removes them before each redraw.
     */
    private final List<Polyline> mEventLines = new ArrayList<>();
    /**
     * Null until the first showRoute; after that each call replaces this line instead of adding
     * another.
     */
    private Polyline mRouteLine;

    public static Intent newIntent(final Activity activity, final Trip trip,
                                   final boolean isCurrentDriver, final String driverName) {
        final Intent intent = new Intent(activity, TripDetailActivity.class);
        intent.putExtra(EXTRA_TRIP, trip);
        intent.putExtra(EXTRA_IS_CURRENT_DRIVER, isCurrentDriver);
        intent.putExtra(EXTRA_DRIVER_NAME, driverName);
        return intent;
    }

    /**
     * The trip in a result of this activity: the corrected one.
     */
    public static Trip getTripFromIntent(final Intent intent) {
        // Gives null when the intent has no trip; the intent itself must not be null.
        return intent.getParcelableExtra(EXTRA_TRIP);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);

        // Saved state takes priority, so a corrected trip survives rotation; the intent only holds
        // the trip the screen first opened with.
        mTrip = savedInstanceState != null && savedInstanceState.containsKey(EXTRA_TRIP)
                ? savedInstanceState.getParcelable(EXTRA_TRIP)
                : getIntent().getParcelableExtra(EXTRA_TRIP);
        // These two are read only from the intent because this screen never changes them. Missing
        // extras give false and null.
        mIsCurrentDriver = getIntent().getBooleanExtra(EXTRA_IS_CURRENT_DRIVER, false);
        mDriverName = getIntent().getStringExtra(EXTRA_DRIVER_NAME);
        mCorrected = savedInstanceState != null && savedInstanceState.getBoolean(STATE_CORRECTED);
        // Example: the user corrects the trip and rotates. mCorrected comes back true, so the
        // result is set again with the restored, corrected mTrip.
        if (mCorrected) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_TRIP, mTrip));
        }

        // Only the driver of the trip may correct it.
        mActionCorrectTrip.setVisibility(mIsCurrentDriver ? View.VISIBLE : View.GONE);
        mTabs.addOnTabSelectedListener(this);

        // getMapAsync calls onMapReady later, and onMapReady feeds mapSubject.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);

        // The presenter fills the screen through TripDetailView callbacks, and the map-drawing
        // ones wait for the map.
        presenter.showTrip(mTrip, mDriverName);

        // The overlay stays until onLayoutClicked removes it and clears the preference, so it
        // appears only until it is first dismissed.
        if (preferences.shouldShowTripDetailsTutorial()) {
            final FrameLayout tutorialLayout = (FrameLayout) getLayoutInflater()
                    .inflate(R.layout.item_layout_trip_detail_tutorial, mParentView, false);
            mParentView.addView(tutorialLayout);
            mParentView.setVisibility(View.VISIBLE);
            tutorialLayout.setOnClickListener(TripDetailClickListener.create(this, tutorialLayout));
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores what onCreate reads back on restore: the current trip and whether it was
        // corrected.
        outState.putParcelable(EXTRA_TRIP, mTrip);
        outState.putBoolean(STATE_CORRECTED, mCorrected);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled correction leaves the trip and any earlier result unchanged.
        if (requestCode == REQUEST_CORRECTION && resultCode == Activity.RESULT_OK) {
            mTrip = CorrectionActivity.getTrip(data);
            mCorrected = true;
            // Hand the corrected trip back to the trip list.
            final Intent result = new Intent();
            result.putExtra(EXTRA_TRIP, mTrip);
            setResult(Activity.RESULT_OK, result);
            // Redraws the whole screen from the corrected trip, tabs and route included.
            presenter.showTrip(mTrip, mDriverName);
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Wakes every subscriber waiting in showRoute or showDings and keeps the map for
        // showEventRoutes.
        mapSubject.onNext(googleMap);
    }

    // region Clicks

    void onTransitModeClicked(final View v) {
        // The correction popover punches a hole around the trip mode icon (screen coordinates).
        final int[] location = new int[2];
        // Example: a 48 by 48 pixel view at screen position (100, 200) gives the center (124,
        // 224).
        v.getLocationOnScreen(location);
        final PointF center = new PointF(location[0] + v.getWidth() / 2f, location[1] + v.getHeight() / 2f);
        tracker.sendTapEvent("Trips", "Correct Trip");
        startActivityForResult(CorrectionActivity.createIntent(this, mTrip, center), REQUEST_CORRECTION);
    }

    void onInfoClicked() {
        // The position is -1 when no tab is selected, for example after hideDings removed all
        // tabs; nothing opens then.
        if (mTabs.getSelectedTabPosition() < 0) {
            return;
        }
        final int eventType = mTabEventTypes.get(mTabs.getSelectedTabPosition());
        tracker.sendTapEvent("Trips", "Event Info");
        startActivity(ExplanationActivity.createIntent(this, mTrip, eventType));
    }

    void onCloseClicked() {
        // Runs the shared-element return transition if one is set; otherwise it acts like finish.
        supportFinishAfterTransition();
    }

    void onDingTriangleClicked() {
        // The OK button only dismisses the dialog, through the shared DialogDismissListener
        // instance.
        new AlertDialog.Builder(this)
                .setTitle(R.string.trip_detail_dings_title)
                .setMessage(R.string.trip_detail_dings_description)
                .setPositiveButton(android.R.string.ok, DialogDismissListener.getInstance())
                .show();
    }

    /**
     * Static, so it can dismiss any dialog without a reference to an activity.
     */
    static void onDialogClicked(final DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Hides and detaches the overlay, hides its container, and stores the preference that keeps
     * onCreate from showing it again.
     */
    void onLayoutClicked(final FrameLayout tutorialLayout) {
        tutorialLayout.setVisibility(View.GONE);
        mParentView.removeView(tutorialLayout);
        mParentView.setVisibility(View.GONE);
        preferences.setShouldNotShowTripDetailsTutorial();
        tracker.sendScreenEvent("Tutorial Trip Details");
    }

    // endregion

    // region Tabs

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Counts are read from the current mTrip, so after a correction the new trip's counts
        // apply.
        updateTripDetails(tab.getPosition(), mTrip.getEventAggregateCounts());
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }

    /**
     * Shows the event type of tab index: the empty text when the trip has none of it, and its
     * segments on the route.
     */
    void updateTripDetails(final int index, final Map<Integer, Integer> eventCounts) {
        // Rejects positions that have no event type, such as -1 or a position left from a previous
        // set of tabs.
        if (index < 0 || index >= mTabEventTypes.size()) {
            return;
        }
        final int eventType = mTabEventTypes.get(index);
        final Integer count = eventCounts.get(eventType);
        // A missing key and a count of 0 both show the empty text, which names the event type.
        if (count == null || count == 0) {
            mTabsEmptyView.setText(getString(R.string.trip_detail_no_events_format,
                    getString(EventResources.getScoreStringId(eventType))));
            mTabsEmptyView.setVisibility(View.VISIBLE);
        } else {
            mTabsEmptyView.setVisibility(View.GONE);
        }
        // The presenter is told the event type whatever its count, even when the empty text is
        // showing.
        presenter.onEventSelected(eventType);
    }

    // endregion

    // region TripDetailView

    @Override
    public void showNoRoute() {
        showSnackBar(R.string.trip_detail_no_route);
    }

    @Override
    public void showTripDings(final int dings) {
        // The triangle and chevron come back here after hideDings hid them.
        mTripScore.setText(String.valueOf(dings));
        mTriangle.setVisibility(View.VISIBLE);
        chevronBelowDingCount.setVisibility(View.VISIBLE);
        // The chevron points at the ding count once it is laid out.
        mTripScore.post(() -> setChevronLineTipPositionToTheMiddleOfView(chevronBelowDingCount, mTripScore));
    }

    @Override
    public void showDings(final Map<Integer, Integer> eventCounts, final Map<Integer, Long> eventDurations) {
        // Tabs and their event types are cleared together, so positions in the two stay aligned.
        mTabs.removeAllTabs();
        mTabEventTypes.clear();
        mTabs.setVisibility(View.VISIBLE);
        mActionInfo.setVisibility(View.VISIBLE);
        // Tab order follows the iteration order of the given map's key set.
        for (Integer eventType : eventCounts.keySet()) {
            final Long duration = eventDurations.get(eventType);
            // Time-based events (phone use, speeding, high-risk time) show their duration.
            final boolean timed = eventType == TripEventTypes.DISTRACTION || eventType == TripEventTypes.SPEEDING
                    || eventType == TripEventTypes.DANGEROUS_TIME;
            // Example: speeding with a duration above 0 shows the condensed time, while a count of
            // 3 for a non-timed type shows 3. A timed type with a null or 0 duration falls back to
            // its count.
            final String amount = timed && duration != null && duration > 0
                    ? UiUtils.getCondensedTime(this, duration, true)
                    : String.valueOf(eventCounts.get(eventType));
            mTabEventTypes.add(eventType);
            // The first tab added is selected, which shows its event type.
            mTabs.addTab(mTabs.newTab()
                    .setText(getString(R.string.trip_detail_tab_format, amount,
                            getString(EventResources.getScoreStringId(eventType)))));
        }
        // With no event types, the no-dings text takes the place of tabs and no segments are
        // drawn.
        if (mTabEventTypes.isEmpty()) {
            mTabsEmptyView.setText(R.string.trip_detail_no_dings);
            mTabsEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Draws the selected type's segments again once the map is there.
        mapSubject.first()
                .compose(bindToLifecycle())
                .subscribe(new TripDetailsUpdateAction(this, mTabs.getSelectedTabPosition(), eventCounts));
    }

    @Override
    public void hideDings() {
        mTabs.removeAllTabs();
        mTabEventTypes.clear();
        // An en dash stands in for the number.
        mTripScore.setText("\u2013");
        mTriangle.setVisibility(View.GONE);
        chevronBelowDingCount.setVisibility(View.GONE);
        mTabs.setVisibility(View.GONE);
        mActionInfo.setVisibility(View.GONE);
    }

    @Override
    public void showTripMode(final String transportMode, final String transitModeString) {
        // The trip mode reuses the text view that otherwise holds the empty-tab message.
        mTabsEmptyView.setText(getString(R.string.trip_detail_trip_mode_format, transportMode, transitModeString));
        mTabsEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDistanceAndDuration(final long distanceMeters, final long durationMs) {
        // Kilometres or miles are chosen by locale, then joined with the condensed duration.
        final String distance = UnitUtils.isMetricLocale()
                ? getString(R.string.trip_detail_distance_km_format, UnitUtils.toKilometers(distanceMeters))
                : getString(R.string.trip_detail_distance_miles_format, UnitUtils.toMiles(distanceMeters));
        mTripDistTime.setText(getString(R.string.trip_detail_dist_time_format, distance,
                UiUtils.getCondensedTime(this, durationMs, false)));
    }

    @Override
    public void showStartAndEndTimes(final long startTimeMs, final TimeZone startTz,
                                     final long endTimeMs, final TimeZone endTz) {
        // Start and end are each formatted in their own zone. Each zone's short name checks
        // daylight time at its own instant, so a trip across zones or a clock change shows both
        // names correctly.
        mTripDatetime.setText(getString(R.string.trip_detail_datetime_format,
                TimeUtils.getFormattedDate(startTimeMs, startTz, DateFormat.MEDIUM),
                TimeUtils.getFormattedTime(startTimeMs, startTz, DateFormat.SHORT),
                startTz.getDisplayName(startTz.inDaylightTime(new Date(startTimeMs)), TimeZone.SHORT),
                TimeUtils.getFormattedTime(endTimeMs, endTz, DateFormat.SHORT),
                endTz.getDisplayName(endTz.inDaylightTime(new Date(endTimeMs)), TimeZone.SHORT)));
    }

    @Override
    public void showTripHeader(final Trip tripDetail) {
        mTripLocation.setText(UiUtils.getTripText(this, tripDetail));
    }

    @Override
    public void setTripIcon(final int tripIconId) {
        mActionCorrectTrip.setImageResource(tripIconId);
    }

    @Override
    public void showRoute(final List<LatLng> route, final Map<Integer, List<List<LatLng>>> routeSegments) {
        // first() takes one value, so each call draws once, either at once or when the map
        // arrives.
        mapSubject.first()
                .compose(bindToLifecycle())
                .subscribe(map -> {
                    // The old line is removed first, so a redraw after a correction does not stack
                    // a second route.
                    if (mRouteLine != null) {
                        mRouteLine.remove();
                    }
                    mRouteLine = map.addPolyline(new PolylineOptions()
                            .addAll(route)
                            .color(color(R.color.trip_route))
                            .width(Utils.dpToPx(this, 4f)));
                    // An empty route is still added as a polyline, but the camera stays put,
                    // because a bounds builder with no points cannot build.
                    if (!route.isEmpty()) {
                        final LatLngBounds.Builder bounds = LatLngBounds.builder();
                        for (LatLng point : route) {
                            bounds.include(point);
                        }
                        moveCameraToBounds(map, bounds.build());
                    }
                    // The selected tab's segments are drawn here because showEventRoutes draws
                    // nothing when the map is missing.
                    if (mTabs.getSelectedTabPosition() >= 0) {
                        // Passes the selected tab's event type, which showEventRoutes uses as the
                        // key into routeSegments.
                        showEventRoutes(mTabEventTypes.get(mTabs.getSelectedTabPosition()), routeSegments);
                    }
                });
    }

    private void moveCameraToBounds(final GoogleMap map, final LatLngBounds bounds) {
        final View mapView = getFragmentManager().findFragmentById(R.id.map_fragment).getView();
        // A bounds camera update needs a laid-out map view. With zero width or height, the move
        // waits for the next layout; the padding is 48dp.
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, Utils.dipToPx(this, 48f)));
            return;
        }
        mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right,
                                       final int bottom, final int oldLeft, final int oldTop,
                                       final int oldRight, final int oldBottom) {
                // The listener removes itself, so the camera moves only once.
                v.removeOnLayoutChangeListener(this);
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                        Utils.dipToPx(TripDetailActivity.this, 48f)));
            }
        });
    }

    @Override
    public void showEventRoutes(final int selectedTab, final Map<Integer, List<List<LatLng>>> routeSegments) {
        // Without a map yet, showRoute and TripDetailsUpdateAction draw the segments later.
        final GoogleMap map = mapSubject.getValue();
        // The map is null until onMapReady.
        if (map == null) {
            return;
        }
        // The previous type's segments are cleared before the new ones are drawn.
        for (Polyline line : mEventLines) {
            line.remove();
        }
        mEventLines.clear();
        // The key is an event type. When it has no segments, only the route line stays on the map.
        final List<List<LatLng>> segments = routeSegments.get(selectedTab);
        if (segments == null) {
            return;
        }
        for (List<LatLng> segment : segments) {
            mEventLines.add(map.addPolyline(new PolylineOptions()
                    .addAll(segment)
                    .color(color(R.color.trip_event_route))
                    .width(Utils.dpToPx(this, 6f))));
        }
    }

    // endregion

    // region ActivityBase

    @Override
    protected void setupComponent(final AppComponent appComponent) {
        // Builds the trip-detail subcomponent with this activity as its view and injects the
        // presenter, tracker and preferences fields.
        appComponent.plusTripDetail(new TripDetailModule(this)).inject(this);
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return tracker;
    }

    @Override
    protected String getScreenName() {
        return "Trip Details";
    }

    // endregion
}
