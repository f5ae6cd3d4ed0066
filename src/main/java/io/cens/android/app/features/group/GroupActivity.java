/*
 * Runs the group map screen: a Google map of member markers, a horizontal strip of member avatars,
 * a sliding detail panel for one selected member, a group picker and one-time tutorial overlays.
 * The presenter loads groups, driver statuses and trips and calls back through the GroupView2
 * methods such as showDriverStatuses, showTrips and showGroupsAndInvitations. Those rebuild the
 * strip and place markers keyed by driver id in markersByDriver. Choosing a member by avatar or by
 * marker goes through selectMember, which fills the panel, loads trips and frames the member with
 * an accuracy circle. Work that needs the map waits on mapSubject, which onMapReady feeds.
 * autoRefresh re-polls statuses between onResume and onPause, and EventBus location events move
 * the current driver's marker. The static helpers at the end take the activity as an argument and
 * hold the logic for dialog buttons, tutorial dismissal, marker images and the add-member options.
 */
package io.cens.android.app.features.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ftinc.kit.util.Utils;
import com.ftinc.kit.widget.ScrimInsetsRelativeLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.instabug.library.Instabug;

import io.cens.android.app.core.InstabugHelper;
import io.cens.android.app.core.Logger;
import io.cens.android.app.core.events.LocationUpdateEvent;
import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.models.GroupRoleTypes;
import io.cens.android.app.core.utils.MapUtils;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.models.RealTimeLocationHelper;
import io.cens.android.app.core2.thread.AutoAction;
import io.cens.android.app.core2.thread.AutoActionComplexLoopManager;
import io.cens.android.app.features.addmember.AddMemberActivity;
import io.cens.android.app.features.drawer.DrawerView;
import io.cens.android.app.features.groupmanage.GroupManageActivity;
import io.cens.android.app.features.tripdetail.TripDetailActivity;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.widgets.AddressResultHandler;
import io.cens.android.app.widgets.FamilyDetailPanel;
import io.cens.android.app.widgets.FamilyRoleDialog;
import io.cens.android.app.widgets.GroupIndicator;
import io.cens.android.app.widgets.HexagonImageView;
import io.cens.android.app.widgets.IndicatorHideTask;
import io.cens.android.app.widgets.IndicatorRefreshTask;
import io.cens.android.app.widgets.MultiGroupPanel;
import io.cens.android.app.widgets.ProxyFrameLayout;
import io.cens.android.app.widgets.slidinguppanel.SlidingUpPanelLayout;
import io.cens.android.sdk.recording.RecordingPriorDialog;
import io.cens.android.sdk.recording.models.CensioLocation;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as map callback, presenter view, panel listener and click listener, so all
 * of these share the selection and marker fields below. Its View.OnClickListener role, used for
 * the drawer header, only hides the member panel.
 */
public class GroupActivity extends ActivityBase implements
        View.OnClickListener,
        GoogleMap.InfoWindowAdapter,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback,
        GroupView2,
        FamilyDetailPanel.PanelListener,
        SlidingUpPanelLayout.OnPanelSlideListener {

    /**
     * Carries no extras; the screen loads its own data in onResume.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, GroupActivity.class);
    }

    // Shifts a coordinate by the given distances in meters
    private static LatLng offsetLatLng(LatLng original, double offsetY, double offsetX) {
        // Longitude degrees shrink away from the equator, so offsetX is divided by the constant
        // times cos(latitude), while offsetY uses the constant alone. For 300 m, dlat =
        // toDegrees(300 / 6366198) ≈ 0.0027°. At latitude 60°, cos is 0.5, so dlong ≈ 0.0054°.
        double dlong = Math.toDegrees(offsetX / (Math.cos(Math.toRadians(original.latitude)) * 6.366198E06));
        double dlat = Math.toDegrees(offsetY / 6.366198E06);

        return new LatLng(dlat + original.latitude, dlong + original.longitude);
    }

    /**
     * The member whose details the panel shows, or null. selectMember, marker taps,
     * updateAccuracyCircle and showDriverStatuses set it. Map taps, onResume, restorePanel and
     * clearMap clear it. onDetailsExpanded may fill it from the panel's driver profile.
     */
    private DriverStatus selectedStatus;

    /**
     * These request codes are matched in onActivityResult. onEnterManuallyClicked uses 4 and the
     * contacts permission request uses 5, so every code here is distinct.
     */
    private static final int REQUEST_CONTACT = 3;
    private static final int REQUEST_DETAILS = 2;
    private static final int REQUEST_LOGOUT = 6;

    /**
     * Set true by showDriverStatuses and read there when picking the autoRefresh mode.
     */
    private boolean membersLoaded;

    /**
     * Espresso idling resource. onCreate increments it once, and recenterMap's map-loaded callback
     * decrements it, so tests can wait for that first load.
     */
    private android.support.test.espresso.idling.CountingIdlingResource mapHelper;

    GroupView presenter;

    IAnalyticsTracker analyticsTracker;

    InputMethodManager inputMethodManager;

    AppSharedPreferences prefs;

    RealTimeLocationHelper locationHelper;

    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;

    @BindView(R.id.custom_appbar)
    public ScrimInsetsRelativeLayout mCustomAppbar;

    @BindView(R.id.group_indicator)
    GroupIndicator mGroupIndicator;

    @BindView(R.id.sliding_offset_frame)
    FrameLayout mSlidingOffsetFrame;

    @BindView(R.id.group_panel)
    MultiGroupPanel mGroupPanel;

    @BindView(R.id.image_invite_badge)
    ImageView mInviteBadge;

    @BindView(R.id.action_recenter)
    ImageView mRecenter;

    @BindView(R.id.action_refresh)
    ImageView mRefresh;

    @BindDrawable(R.drawable.toolbar_scrim)
    Drawable mScrimDrawable;

    @BindView(R.id.toolbar_background)
    FrameLayout mToolbarBackground;

    @BindView(R.id.family_slide_panel)
    SlidingUpPanelLayout mFamilySlidePanel;

    @BindView(R.id.family_member_holder)
    RelativeLayout mFamilyMemberHolder;

    @BindView(R.id.family_member_scrollview)
    HorizontalScrollView mFamilyMemberScrollView;

    @BindView(R.id.family_member_container)
    LinearLayout mFamilyMemberContainer;

    @BindView(R.id.proxy_frame)
    ProxyFrameLayout mProxyFrameLayout;

    /**
     * Null until onMapReady. focusOn, zoomAround, updateDriverMarker, updateAccuracyCircle,
     * onPanelSlide, clearMap and showDefaultArea call it directly and assume it is set.
     * recenterMap and showDriverStatuses instead wait on mapSubject.
     */
    GoogleMap map;
    /**
     * Both dialogs are built in onResume and torn down in onPause. progressDialog exists only when
     * the prior dialog reports it was submitted, and showRoleError relies on that.
     */
    private RecordingPriorDialog priorDialog;
    private FamilyRoleDialog progressDialog;

    @BindView(R.id.panel)
    FamilyDetailPanel panel;

    public DrawerView drawerPresenter;

    @BindView(R.id.parent_view)
    FrameLayout parentView;

    /**
     * Outside code must set callback before onDetailsExpanded runs, because that method calls it
     * with no null check.
     */
    public interface RefreshCallback {
        void onAction();
    }

    public RefreshCallback callback;

    /**
     * locationMarker and accuracyCircle show the selected member's location. updateAccuracyCircle
     * creates them once and then reuses them, and the marker's zIndex of 0.5 keeps it below member
     * markers at 1.0.
     */
    private Marker selfMarker;
    private Circle cachedCircle;
    private Marker locationMarker;
    private Circle accuracyCircle;
    /**
     * Holds the one toolbar fade in progress. The expand and collapse handlers cancel it before
     * starting a new one.
     */
    private ObjectAnimator toolbarAnimator;
    /**
     * A BehaviorSubject replays the latest map. A take(1) subscriber that arrives after onMapReady
     * runs at once, and one that arrives earlier waits for the map.
     */
    private rx.subjects.BehaviorSubject<GoogleMap> mapSubject;


    /**
     * Holds one entry per driver id: the latest DriverStatus for that driver, and the marker
     * itself. Later updates move the marker and replace the stored status.
     * clearMap empties the map.
     */
    ArrayMap<String, android.support.v4.util.Pair<DriverStatus, Marker>> markersByDriver = new ArrayMap<>(5);

    private int statusBarOffset = 0;
    /**
     * These hold the camera state last reported to analytics. The camera listener compares against
     * them to tell a zoom from a pan.
     */
    private float lastZoom = 0;
    private LatLng lastTarget = null;

    /**
     * Slide offset from the previous onPanelSlide call, used to tell an upward slide from a
     * downward one.
     */
    private float lastPanelOffset = 0;
    /**
     * Set true when the panel slides and false when it hides, and flipped by onPanelTouch. While
     * it is true, the camera listener does not report a pan on its own.
     */
    boolean panelMoved = false;

    /**
     * Starts true so the first upward slide reports "Swiped Up". It flips after each report, so
     * each direction is reported once until the user reverses.
     */
    private boolean expectingSwipeUp = true;

    /**
     * Gate for camera analytics. A reported move clears it. The next camera change that reports
     * nothing sets it again, and so does a map tap.
     */
    private boolean shouldReportMapMove = true;

    /**
     * The member last passed to selectMember. Unlike selectedStatus, it survives map taps and is
     * cleared only by restorePanel and clearMap. onPanelSlide zooms around it, and openTrip checks
     * whether it is the current driver.
     */
    DriverStatus lastStatus;
    /**
     * True while the refresh and recenter badges are slid in. Map taps toggle it when the panel is
     * hidden, and selectMember slides the badges out and resets it.
     */
    private boolean recenterPending = false;

    /**
     * hidePanel sets it and restorePanel clears it. While it is true, onPanelHidden skips its own
     * restorePanel call.
     */
    private boolean touchBlocked = false;

    /**
     * Drives the invite badge. restorePanel shows the badge again from this value after
     * selectMember hid it.
     */
    boolean hasInvitations = false;

    List<GroupInvitation> invitations = new ArrayList<>();

    /**
     * The largest member list showDriverStatuses has seen, starting at 1. The review prompt in
     * onPanelHidden requires it to be above 1.
     */
    private int peakMemberCount = 1;

    /**
     * Shared by both AutoActions below.
     */
    private android.os.Handler handler = new android.os.Handler();

    /**
     * Both actions re-poll driver statuses through the presenter. They differ only in the second
     * AutoAction argument: 5000 here, and 15 * 1000 (15000) for longAction.
     */
    private AutoAction shortAction = new AutoAction(handler, 5000) {
        @Override
        public final void work() {
            presenter.refreshDriverStatuses();
        }
    };
    private AutoAction longAction = new AutoAction(handler, 15 * 1000) {
        @Override
        public final void work() {
            presenter.refreshDriverStatuses();
        }
    };

    /**
     * Started in onResume and stopped in onPause. It is restarted on a manual refresh and on every
     * group change, and showDriverStatuses chooses between its regular and frequent modes.
     */
    AutoActionComplexLoopManager autoRefresh = new AutoActionComplexLoopManager(shortAction, longAction);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // The idling resource is created once per instance and incremented. It stays busy until
        // recenterMap's map-loaded callback decrements it.
        if (this.mapHelper == null) {
            this.mapHelper = new android.support.test.espresso.idling.CountingIdlingResource("map");
        }
        this.mapHelper.increment();
        // The subject is created before getMapAsync below, so onMapReady always has a subject to
        // feed.
        this.mapSubject = rx.subjects.BehaviorSubject.create();
        // drawerPresenter and panel must already be set at this point. The header click listener
        // is this activity, whose onClick hides the member panel.
        drawerPresenter.setHeaderClickListener(this);
        panel.setPanelListener(this);
        panel.setOnTouchListener(GroupTouchListener.create(this));
        mFamilySlidePanel.setBottomView(mFamilyMemberHolder);

        // statusBarOffset sets the offset frame's top margin and the toolbar background height
        // (plus 2). It is also the map's top padding (map.setPadding) in onMapReady and onPanelSlide, which
        // keeps all of these aligned. The group indicator uses the status bar height alone, plus
        // 4.
        statusBarOffset = com.ftinc.kit.util.UIUtils.getActionBarHeight(this) + Tools.getUsableStatusBarHeight(this);

        ViewGroup.MarginLayoutParams offsetParams = (ViewGroup.MarginLayoutParams) mSlidingOffsetFrame.getLayoutParams();
        offsetParams.topMargin = statusBarOffset;
        mSlidingOffsetFrame.setLayoutParams(offsetParams);

        ViewGroup.LayoutParams scrollParams = mToolbarBackground.getLayoutParams();
        scrollParams.height = statusBarOffset + Utils.dipToPx(this, 2);
        mToolbarBackground.setLayoutParams(scrollParams);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGroupIndicator.getLayoutParams();
        params.topMargin = Tools.getUsableStatusBarHeight(this) + Utils.dipToPx(this, 4);
        mGroupIndicator.setLayoutParams(params);

        mProxyFrameLayout.setProxyView(mDrawerLayout);

        // set drawer listener
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public final void onDrawerSlide(View drawerView, float v) {
            }

            @Override
            public final void onDrawerOpened(View drawerView) {
                // Opening the drawer sends both a tap event and a screen event. Closing it sends
                // one event. Slide and state changes send nothing.
                getAnalyticsTracker().sendTapEvent("Groups", "Menu Drawer");
                getAnalyticsTracker().sendScreenEvent("Menu Drawer");
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                getAnalyticsTracker().sendEvent("Tapped Outside", "Menu Drawer");
            }

            @Override
            public final void onDrawerStateChanged(int newState) {
            }
        });

        // The cast assumes map_fragment in activity_group is a MapFragment. getMapAsync later
        // calls onMapReady on this activity.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        mapFragment.getMapAsync(this);

        // This listener lets onPanelSlide keep the map's bottom padding in step with the sliding
        // panel.
        mFamilySlidePanel.panelSlideListeners.add(this);

        panel.setItemClickListener(new TripItemClickListener(this));

        mGroupPanel.setOnGroupActionListener(new GroupPanelActionListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_family, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem addFamilyItem = menu.findItem(R.id.action_add_family);
        // The add-family item shows only while no member panel is open. onPanelCollapsed and
        // onPanelHidden invalidate the menu so this check runs again.
        addFamilyItem.setVisible(mFamilySlidePanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start and register here pair with stop and unregister in onPause. Because onEvent is
        // sticky, registering delivers the last posted LocationUpdateEvent at once, if there is
        // one.
        autoRefresh.start();
        handleUsage(prefs);
        EventBus.getDefault().register(this);
        // A fresh prior dialog is built on every resume. After invoke, isSubmitted decides whether
        // the role dialog is created and the driver profile is loaded.
        priorDialog = new RecordingPriorDialog.Builder(GroupActivity.this)
                .setTheme(R.style.Widget_Family_PriorDialog)
                .setTextColor(R.color.textColorPrimary)
                .setListener(PriorDialogListener.create(this))
                .build();
        priorDialog.invoke();
        if (priorDialog.isSubmitted()) {
            progressDialog = new FamilyRoleDialog(this, presenter);
            presenter.loadDriverProfile();
        }
        // Groups reload on each resume. The indicator stays in its loading state until the
        // presenter calls hideLoading or sets a new title.
        presenter.loadGroups();
        mGroupIndicator.setLoading(true);
        mGroupIndicator.setTitle(R.string.title_loading);
        // Dropping the old selection keeps the next showDriverStatuses from re-focusing on a
        // member chosen before the pause.
        selectedStatus = null;
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        // Before onMapReady has run, map is null and this registration is skipped.
        if (mapFragment != null && map != null) {
            Instabug.addMapView(mapFragment.getView(), map);
        }
    }

    @Override
    protected void onPause() {
        // Teardown mirrors onResume. Both dialogs are dismissed and nulled so the next resume
        // builds new ones. The role dialog's inner dialog is cleared first, because showRoleError
        // shows that one.
        autoRefresh.stop();
        if (priorDialog != null) {
            priorDialog.dismiss();
            priorDialog = null;
        }
        if (progressDialog != null) {
            if (progressDialog.dialog != null) {
                progressDialog.dialog.dismiss();
                progressDialog.dialog = null;
            }
            progressDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A no-group extra takes priority over every request
        // code and clears the map and the avatar strip.
        if (resultCode == Activity.RESULT_OK) {
            if (GroupManageActivity.hasNoGroupExtra(data)) {
                resetGroupSelection();
                return;
            }
            if (requestCode == REQUEST_DETAILS) {
                // The returned trip replaces the adapter entry with the same id, at the same
                // index. If no id matches, the list is unchanged, but the sections are still
                // rebuilt from it.
                Trip trip = TripDetailActivity.getTripFromIntent(data);
                for (int i = 0; i < panel.tripAdapter.getItems().size(); i++) {
                    if (((Trip) panel.tripAdapter.getItem(i)).getId().equals(trip.getId())) {
                        panel.tripAdapter.remove(i);
                        panel.tripAdapter.add(i, trip);
                        break;
                    }
                }
                panel.tripAdapter.notifyDataSetChanged();
                panel.sectionedAdapter.setSections(panel.buildSections(panel.tripAdapter.getItems()));
            } else if (requestCode == REQUEST_CONTACT) {
                Uri contactData = data.getData();
                // openContactPicker picks from the phone table, so the returned Uri carries both
                // the NUMBER and DISPLAY_NAME columns. Only the first row is read, and a null
                // cursor skips the invite.
                Cursor cursor = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    cursor.close();
                    // The invite goes through the presenter. Then an SMS app opens with a message
                    // that contains the group title from the indicator.
                    presenter.inviteDriver(name, number);
                    Tools.launchSms(this, number, getString(R.string.sms_invite_message, mGroupIndicator.getTitle().toString()));
                }
            } else if (requestCode == REQUEST_LOGOUT) {
                if (map != null) {
                    // clearMap needs map, so it is skipped before onMapReady.
                    clearMap();
                }
                Logger.i("FamilyActivity", "**********LEFT FAMILY*********");
            }
        }
    }

    private static final int PERMISSION_READ_CONTACTS = 5;

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant opens the contact picker. A denial, or an empty result as when the request is
        // cancelled, closes the add-member sheet instead.
        switch (requestCode) {
            case PERMISSION_READ_CONTACTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openContactPicker();
                } else {
                    addMemberDialog.dismiss();
                }
        }
    }

    /**
     * Opens the member panel for one driver. It hides the group indicator and invite badge, fills
     * in name, score, location text and events, and loads trips. When the location is accurate
     * enough, it draws the accuracy circle. Avatar taps and marker taps both come here.
     */
    private void selectMember(DriverStatus driverStatus) {
        getAnalyticsTracker().sendScreenEvent("Member Scorecard");
        selectedStatus = driverStatus;
        drawerPresenter.setLoggedIn(false);
        drawerPresenter.setEditVisible(true);
        // If the refresh and recenter badges are showing, they slide back out with the same 0 ms
        // and 30 ms stagger used to show them.
        if (recenterPending) {
            animateOutBadge(mRefresh, 0);
            animateOutBadge(mRecenter, 30);
            recenterPending = false;
        }
        // A hidden panel opens collapsed, and a panel that is already open keeps its state.
        if (mFamilySlidePanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mFamilySlidePanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // The indicator fades to 0 over 300 ms, and IndicatorHideTask runs at the end.
        // restorePanel later fades it back in.
        ViewCompat.animate(mGroupIndicator).alpha(0.0f).setDuration(300L).withEndAction(IndicatorHideTask.create(mGroupIndicator)).start();
        setInviteBadgeVisible(false);

        panel.driverStatus = driverStatus;
        // When sharing is paused, the title is the name plus a suffix. The color span runs from
        // the end of the name to the end of the title, so for the name "Ann" it starts at index 3
        // and covers the space and the suffix.
        if (!driverStatus.isLocationSharing()) {
            String name = driverStatus.getName();
            String title = String.format("%s %s", name, panel.getResources().getString(R.string.paused_location_suffix));
            SpannableString styledTitle = new SpannableString(title);
            styledTitle.setSpan(new ForegroundColorSpan(panel.getResources().getColor(R.color.colorPrimary)),
                    name.length(), title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            panel.userNameView.setText(styledTitle);
        } else {
            panel.userNameView.setText(driverStatus.getName());
        }
        // A negative score means there is none. The score view then becomes INVISIBLE, which keeps
        // its space, and the separator index drops to 0.
        int score = Tools.getDriverScore(driverStatus);
        if (score >= 0) {
            panel.scoreView.setVisibility(View.VISIBLE);
            panel.scoreView.setText(String.valueOf(score));
            panel.scoreView.setBackgroundResource(UiUtils.circleForScore(panel.getContext(), score));
            panel.separator.setIndex(93);
            // The peek runs only once. The panel moves up 32 dp over 300 ms, then bounces back
            // down over 300 ms, and the preference is cleared so later selections skip it.
            if (prefs.shouldPeekDriverPanel()) {
                int peekDistance = Utils.dipToPx(panel.getContext(), 32);
                ValueAnimator peekUp = ValueAnimator.ofInt(0, -peekDistance);
                peekUp.setDuration(300);
                peekUp.setInterpolator(new DecelerateInterpolator(1.5f));
                peekUp.addUpdateListener(new FamilyDetailPanel.PeekUpListener(panel));
                ValueAnimator peekDown = ValueAnimator.ofInt(-peekDistance, 0);
                peekDown.setDuration(300);
                peekDown.setInterpolator(new BounceInterpolator());
                peekDown.addUpdateListener(new FamilyDetailPanel.PeekDownListener(panel, peekDistance));
                AnimatorSet peek = new AnimatorSet();
                peek.playSequentially(peekUp, peekDown);
                peek.start();
                prefs.setShouldNotPeekDriverPanel();
            }
        } else {
            panel.scoreView.setVisibility(View.INVISIBLE);
            panel.separator.setIndex(0);
        }
        panel.locationView.setTextColor(panel.getResources().getColor(R.color.black));
        // An accuracy of 10000 or more counts as no usable location. The panel then shows the
        // no-accurate-location text and does not geocode. Otherwise both text rows are hidden, and
        // a reverse geocode on work schedulers passes its result to AddressResultHandler and its
        // error to showGeocodeError.
        if (driverStatus.getLocation() != null && driverStatus.getLocation().getLocation() != null
                && !(driverStatus.getLocation().getLocation().getAccuracy() >= 10000.0f)) {
            panel.locationView.setVisibility(View.GONE);
            panel.cityTimeView.setVisibility(View.GONE);
            Tools.reverseGeocode(panel.geocoder, driverStatus.getLocation().getLocation()).compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers())
                    .subscribe(new AddressResultHandler(panel, driverStatus),
                            throwable -> FamilyDetailPanel.showGeocodeError(panel, throwable));
        } else {
            // Splitting on a single space takes the first word, so "Ann Lee" shows as "Ann". A
            // name with no space is used whole.
            String firstName = driverStatus.getName().split(" ")[0];
            String displayName = firstName == null ? driverStatus.getName() : firstName;
            panel.locationView.setText(panel.getContext().getString(R.string.error_no_accurate_location, displayName));
            panel.locationView.setVisibility(View.VISIBLE);
            panel.cityTimeView.setVisibility(View.GONE);
        }
        panel.setDriverEvents(driverStatus);

        // lastStatus is set only after the panel is filled. onPanelSlide and openTrip read it
        // later.
        presenter.loadTrips(driverStatus);
        lastStatus = driverStatus;
        // The same accuracy limit gates the circle. The location-marker bitmap is built on work
        // schedulers, and the subscription is bound to the activity's lifecycle.
        if (driverStatus.getLocation() != null && driverStatus.getLocation().getLocation() != null
                && driverStatus.getLocation().getLocation().getAccuracy() < 10000.0f) {
            MapUtils.generateUserLocationMarker(GroupActivity.this).compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers()).compose(bindToLifecycle())
                    .subscribe(bitmap -> updateAccuracyCircle(driverStatus, bitmap));
        }
    }

    /**
     * Hides the member panel from code. It first cancels any touch on the offset frame so a
     * gesture in progress stops driving the panel, then restores the indicator and clears the
     * selection directly. touchBlocked is set before the cancel, and restorePanel clears it.
     */
    private void hidePanel() {
        mFamilySlidePanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        touchBlocked = true;
        killTouch(mSlidingOffsetFrame);
        restorePanel();
    }

    /**
     * Undoes what selectMember hid. The indicator fades back in over 300 ms, the invite badge
     * shows only if invitations remain, and both selection fields are cleared.
     */
    private void restorePanel() {
        drawerPresenter.setLoggedIn(true);
        ViewCompat.animate(mGroupIndicator).alpha(1.0f).setDuration(300L).withStartAction(IndicatorRefreshTask.create(mGroupIndicator)).start();
        setInviteBadgeVisible(hasInvitations);
        lastStatus = null;
        selectedStatus = null;
        touchBlocked = false;
    }

    /**
     * Highlights the avatar whose tagged DriverStatus equals status; this compares with equals,
     * not by driver id. With null, every avatar is reset. The add tile has no tag and is skipped.
     */
    private void updateMemberHighlight(DriverStatus status) {
        for (int i = 0, l = mFamilyMemberContainer.getChildCount(); i < l; i++) {
            final View child = mFamilyMemberContainer.getChildAt(i);
            if (child.getTag() == null) {
                continue;
            }
            if (status != null && status.equals(child.getTag())) {
                // The selected avatar gets a 3 dp border in the primary color and scale 1.10. All
                // others get a 2 dp black12 border and scale 1.0. Each change animates over 150
                // ms.
                HexagonImageView avatar = ButterKnife.findById(child, R.id.image);
                ButterKnife.findById(child, R.id.score_badge);
                avatar.setBorderWidth(Utils.dpToPx(this, 3));
                avatar.setBorderColor(color(R.color.colorPrimary));
                ViewCompat.animate(child).scaleX(1.10f).scaleY(1.10f).setDuration(150L).start();
            } else {
                HexagonImageView avatar = ButterKnife.findById(child, R.id.image);
                ButterKnife.findById(child, R.id.score_badge);
                avatar.setBorderWidth(Utils.dpToPx(this, 2));
                avatar.setBorderColor(color(R.color.black12));
                ViewCompat.animate(child).scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
            }
        }
    }

    /**
     * Applies a generated icon to a driver's marker and makes it visible. If addDriverMarker has
     * not made a marker yet, this creates one at zIndex 1.0. Only a new marker stores
     * driverStatus; an existing pair keeps its stored status. A status with no location is
     * ignored.
     */
    void updateDriverMarker(DriverStatus driverStatus, Bitmap iconBitmap) {
        if (driverStatus.getLocation() != null) {
            android.support.v4.util.Pair<DriverStatus, Marker> oldPair = markersByDriver.get(driverStatus.getDriverId());
            LatLng location = MapUtils.toLatLng(driverStatus.getLocation().getLocation());
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
            if (oldPair != null){
                oldPair.second.setPosition(location);
                oldPair.second.setIcon(icon);
                oldPair.second.hideInfoWindow();
                oldPair.second.setVisible(true);
            } else {
                Marker marker = map.addMarker(new MarkerOptions().position(location).icon(icon).zIndex(1.0f).visible(true));
                markersByDriver.put(driverStatus.getDriverId(), new android.support.v4.util.Pair<>(driverStatus, marker));
            }
        }
    }

    /**
     * Sends a synthetic ACTION_CANCEL at (0, 0) so the view and its children end any gesture in
     * progress. The event is recycled after the dispatch returns.
     */
    public void killTouch(View view) {
        final long eventTime = SystemClock.uptimeMillis();
        final MotionEvent cancel = MotionEvent.obtain(eventTime, eventTime + 100,
                MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        view.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Draws the selected member's location: a circle whose radius is the location accuracy in
     * meters, plus the location marker. Both are centered on the member's marker when there is
     * one, otherwise on the raw location. It then frames that point with focusOn and zoomAround,
     * and it also sets selectedStatus.
     */
    private void updateAccuracyCircle(DriverStatus driverStatus, Bitmap iconBitmap) {
        if (driverStatus.getLocation() != null) {
            LatLng location = MapUtils.toLatLng(driverStatus.getLocation().getLocation());
            selectedStatus = driverStatus;
            float locationAccuracy = driverStatus.getLocation().getLocation().getAccuracy();
            if (accuracyCircle == null) {
                // Out of 255, a fill alpha of 66 and a stroke alpha of 143 keep the circle
                // see-through with a stronger edge.
                accuracyCircle = map.addCircle(new CircleOptions().center(getMarkerPosition(driverStatus) != null ? getMarkerPosition(driverStatus) : location).radius(locationAccuracy).fillColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(color(R.color.colorPrimary), 66))
                        .strokeColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(color(R.color.colorPrimary), 143)));
            } else {
                accuracyCircle.setCenter(getMarkerPosition(driverStatus) != null ? getMarkerPosition(driverStatus) : location);
                accuracyCircle.setRadius(locationAccuracy);
            }
            if (getMarkerPosition(driverStatus) != null) {
                zoomAround(getMarkerPosition(driverStatus), locationAccuracy);
            } else {
                zoomAround(location, locationAccuracy);
            }
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
            if (locationMarker == null){
                locationMarker = map.addMarker(new MarkerOptions().position(getMarkerPosition(driverStatus) != null ? getMarkerPosition(driverStatus) : location).icon(icon).zIndex(0.5f));
            } else {
                locationMarker.setPosition(getMarkerPosition(driverStatus) != null ? getMarkerPosition(driverStatus) : location);
                locationMarker.setIcon(icon);
            }
            // focusOn frames a box of about 600 m around the point. The zoomAround after it issues
            // its own camera move only when the accuracy exceeds 250 m.
            focusOn(getMarkerPosition(driverStatus) != null ? getMarkerPosition(driverStatus) : location);
            zoomAround(getMarkerPosition(driverStatus) != null ? getMarkerPosition(driverStatus) : location, driverStatus.getLocation().getLocation().getAccuracy());
        }
    }

    /**
     * Recenters on the selected member if one has a location; otherwise it fits every marker in
     * view. It does nothing while markersByDriver is empty, and it waits for the map through
     * mapSubject.
     */
    @SuppressWarnings("ResourceType")
    private void recenterMap(){
        if (!markersByDriver.isEmpty()) {
            mapSubject.take(1).compose(bindToLifecycle()).subscribe(googleMap -> {
                if (selectedStatus != null && selectedStatus.getLocation() != null) {
                    // The selected driver's marker becomes locationMarker, and the camera centers
                    // on it and then zooms for its accuracy. This expects markersByDriver to hold
                    // an entry for that driver.
                    locationMarker = markersByDriver.get(selectedStatus.getDriverId()).second;
                    LatLng center = locationMarker.getPosition();
                    locationMarker.setPosition(center);
                    focusOn(center);
                    zoomAround(center, selectedStatus.getLocation().getLocation().getAccuracy());
                } else {
                    // All marker positions go into the bounds. Points 300 m northeast and 300 m
                    // southwest of the bounds' center are added too, so one marker or a tight
                    // cluster still gets a view at least about 600 m wide.
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (android.support.v4.util.Pair<DriverStatus, Marker> pair : markersByDriver.values()) {
                        builder.include(pair.second.getPosition());
                    }
                    LatLngBounds bounds = builder.build();
                    LatLng center = bounds.getCenter();

                    double meterOffset = 300;

                    LatLng nelat = offsetLatLng(center, meterOffset, meterOffset);
                    LatLng swlat = offsetLatLng(center, -meterOffset, -meterOffset);

                    builder.include(swlat);
                    builder.include(nelat);

                    bounds = builder.build();

                    int padding = getResources().getDimensionPixelSize(R.dimen.trip_details_map_padding);
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                    googleMap.animateCamera(update);


                    // Once the map reports it has loaded, the idling resource from onCreate is
                    // decremented, but only if it is still busy.
                    googleMap.setOnMapLoadedCallback(() -> {
                        if (!mapHelper.isIdleNow()) {
                            mapHelper.decrement();
                        }
                    });
                    if (selectedStatus != null && selectedStatus.getLocation() != null) {
                        zoomAround(getMarkerPosition(selectedStatus), selectedStatus.getLocation().getLocation().getAccuracy());
                    }
                }
            });
        }
    }

    /**
     * Finds a driver's marker by a linear scan on driver id. It returns null when the driver has
     * no marker, and callers then fall back to the raw location.
     */
    private LatLng getMarkerPosition(DriverStatus status) {
        for (android.support.v4.util.Pair<DriverStatus, Marker> pair : markersByDriver.values()) {
            if (pair.first.getDriverId().equals(status.getDriverId())) {
                return pair.second.getPosition();
            }
        }
        return null;
    }

    /**
     * Removes every marker and circle from the map and drops all marker references and the
     * selection. After this, later calls create fresh markers instead of moving removed ones.
     * Requires map.
     */
    private void clearMap() {
        map.clear();
        markersByDriver.clear();
        selfMarker = null;
        cachedCircle = null;
        locationMarker = null;
        accuracyCircle = null;
        selectedStatus = null;
        lastStatus = null;
    }

    /**
     * Slides the badge in by animating its right margin from Utils.dipToPx(this, -42) to Utils.dipToPx(this, 8) over
     * 300 ms. Callers start refresh at 0 ms and recenter at 30 ms so the two stagger.
     * animateOutBadge runs the same range in reverse.
     */
    private void animateInBadge(final ImageView badgeView, long delay) {
        ValueAnimator animator = ValueAnimator.ofInt(Utils.dipToPx(this, -42), Utils.dipToPx(this, 8));
        animator.setDuration(300);
        animator.setStartDelay(delay);
        animator.addUpdateListener(ImageAnimatorUpdater.create(badgeView));
        animator.start();
    }

    private void animateOutBadge(final ImageView badgeView, long delay) {
        ValueAnimator animator = ValueAnimator.ofInt(Utils.dipToPx(this, 8), Utils.dipToPx(this, -42));
        animator.setDuration(300);
        animator.setStartDelay(delay);
        animator.addUpdateListener(AnimatorImageUpdater.create(badgeView));
        animator.start();
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout.
     */
    void setInviteBadgeVisible(boolean visible) {
        mInviteBadge.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Asks for a phone contact with REQUEST_CONTACT, which onActivityResult handles, then closes
     * the add-member sheet. memberClickListener must have created addMemberDialog first.
     */
    final void openContactPicker() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, REQUEST_CONTACT);
        getAnalyticsTracker().sendEvent("Tapped Contact", "Groups");
        addMemberDialog.dismiss();
    }

    /**
     * Frames a square about 600 m across around location. A one-point bounds is widened by
     * offsetLatLng 300 m each way, then animated to with trip_details_map_padding.
     */
    private void focusOn(LatLng location) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(location);
        LatLngBounds bounds = builder.build();
        LatLng center = bounds.getCenter();

        double meterOffset = 300;

        LatLng nelat = offsetLatLng(center, meterOffset, meterOffset);
        LatLng swlat = offsetLatLng(center, -meterOffset, -meterOffset);

        builder.include(swlat);
        builder.include(nelat);

        bounds = builder.build();


        int padding = getResources().getDimensionPixelSize(R.dimen.trip_details_map_padding);
        final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        map.animateCamera(update);
    }

    /**
     * Zooms only when radius is over 250 m, to level 16 − radius/500. A radius of 1000 gives zoom
     * 14, and 3000 gives 10. A radius of 250 or less leaves the camera where it is.
     */
    private void zoomAround(LatLng position, float radius) {
        if (radius > 250) {
            final CameraUpdate user = CameraUpdateFactory.newLatLngZoom(position, (float) 16 - (radius / 500));
            map.animateCamera(user);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.group_indicator)
    void onGroupBarClicked() {
        // The picker's visibility picks the direction: open it and animate the arrow with true, or
        // close it and animate with false.
        if (mGroupPanel.getVisibility() != View.VISIBLE) {
            getAnalyticsTracker().sendEvent("Opened Group Selection Menu", "Groups");
            mGroupPanel.show();
            mGroupIndicator.animateArrow(true);
        } else {
            getAnalyticsTracker().sendEvent("Closed Group Selection Menu", "Groups");
            mGroupPanel.hide();
            mGroupIndicator.animateArrow(false);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.action_refresh)
    void onRefreshClicked() {
        // Reloads groups and restarts the polling schedule from its beginning.
        presenter.loadGroups();
        autoRefresh.restart();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.action_recenter)
    void onRecenterClicked() {
        recenterMap();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.user_score)
    void onTotalScoreClicked() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.total_score)
                .setMessage(R.string.total_score_description)
                .setPositiveButton(android.R.string.ok, DialogDismissListener.getInstance())
                .show();
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        appComponent.plusGroup(new GroupModule(this)).inject(this);
    }

    /**
     * Created anew on each tap of the add tile. The contact, manual-entry and permission-denied
     * paths dismiss it.
     */
    BottomSheetDialog addMemberDialog;

    /**
     * Every avatar and the add tile share this listener. A DriverStatus tag selects that member
     * and opens its marker's info window. A null tag, which only the owner's add tile has, opens
     * the add-member sheet.
     */
    private View.OnClickListener memberClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            mGroupPanel.hide();
            mGroupIndicator.animateArrow(false);
            DriverStatus status = (DriverStatus) view.getTag();
            if (status != null) {
                android.support.v4.util.Pair<DriverStatus, Marker> pair = markersByDriver.get(status.getDriverId());
                if (pair != null) {
                    pair.second.showInfoWindow();
                }
                selectMember(status);
                updateMemberHighlight(status);
                getAnalyticsTracker().sendEvent("Tapped Member Badge", "Groups");
            } else {
                getAnalyticsTracker().sendTapEvent("Groups", "Add Group Member");
                addMemberDialog = new BottomSheetDialog(GroupActivity.this);
                addMemberDialog.setContentView(R.layout.dialog_add_member);
                addMemberDialog.show();
                ButterKnife.findById(addMemberDialog, R.id.action_choose_contact).setOnClickListener(new GroupActionClickListener(GroupActivity.this));
                ButterKnife.findById(addMemberDialog, R.id.action_invite_phone_number).setOnClickListener(new GroupNavClickListener(GroupActivity.this));
            }
        }
    };

    @Override
    public final void showTrips(List<Trip> trips) {
        panel.setDriverTrips(trips);
    }

    @Override
    public final void showGroupsAndInvitations(Pair<List<GroupMembership>, List<GroupInvitation>> joinedAndInvitedGroups) {
        mGroupPanel.setGroupsAndInvitations(joinedAndInvitedGroups);
        // The local invitations list mirrors the latest list shown. Accept and decline in
        // GroupPanelActionListener trim it to drive the invite badge.
        invitations.clear();
        invitations.addAll(joinedAndInvitedGroups.second);
        if (joinedAndInvitedGroups.second.size() > 0) {
            // On the first map view with pending invitations, the group picker opens on its own.
            // isFirstMapView is cleared at the end either way.
            if (prefs.isFirstMapView()) {
                mGroupPanel.show();
            }
            hasInvitations = true;
            setInviteBadgeVisible(hasInvitations);
            // A tutorial overlay is added only while its preference allows it and parentView holds
            // no view with id tutorial. The invited and not-invited cases use different layouts
            // and different OK listeners.
            if (prefs.shouldShowMapTutorial() && parentView.findViewById(R.id.tutorial) == null) {
                mDrawerLayout.closeDrawers();
                final FrameLayout tutorialLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_layout_map_invite_tutorial, null);
                parentView.addView(tutorialLayout);
                parentView.setVisibility(View.VISIBLE);
                ImageView actionButton = ButterKnife.findById(tutorialLayout, R.id.action_ok);
                actionButton.setOnClickListener(new HideFrameClickListener(GroupActivity.this, tutorialLayout));
            }
        } else {
            hasInvitations = false;
            setInviteBadgeVisible(hasInvitations);
            if (prefs.shouldShowMapTutorial() && parentView.findViewById(R.id.tutorial) == null) {
                mDrawerLayout.closeDrawers();
                final FrameLayout tutorialLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_layout_map_tutorial, null);
                parentView.addView(tutorialLayout);
                parentView.setVisibility(View.VISIBLE);
                ImageView actionButton = ButterKnife.findById(tutorialLayout, R.id.action_ok);
                actionButton.setOnClickListener(new ToggleFrameClickListener(GroupActivity.this, tutorialLayout));
            }
        }
        if (prefs.isFirstMapView()) {
            prefs.setIsNotFirstMapView();
        }
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    @Override
    protected String getScreenName() {
        return "Group Map";
    }

    @Override
    public void onClick(View v) {
        hidePanel();
    }


    /**
     * Sets up the map once. The top padding matches the toolbar area, the map toolbar and
     * my-location button are turned off, and taps, marker clicks, info windows and camera moves
     * are wired here. mapSubject is fed last, so subscribers waiting on it get a fully set-up map.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setPadding(0, statusBarOffset, 0, 0);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(this);
        // A map tap clears the selection and re-arms camera analytics. With the panel hidden, it
        // toggles the refresh and recenter badges in or out. With the panel showing, it hides the
        // panel instead.
        map.setOnMapClickListener(point -> {
            selectedStatus = null;
            getAnalyticsTracker().sendEvent("Tapped Map", "Groups");
            shouldReportMapMove = true;
            mGroupPanel.hide();
            if (mFamilySlidePanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                if (!recenterPending) {
                    animateInBadge(mRefresh, 0);
                    animateInBadge(mRecenter, 30);
                } else {
                    animateOutBadge(mRefresh, 0);
                    animateOutBadge(mRecenter, 30);
                }
                recenterPending = !recenterPending;
            }
            if (mFamilySlidePanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                hidePanel();
            }
        });
        // A camera change that moves both zoom and target sends both events. Zoom alone sends
        // "Zoomed Map", and target alone sends "Panned Map" unless panelMoved is set. Each report
        // clears shouldReportMapMove, and the next change that reports nothing sets it again, so
        // during continuous moves at most every other callback reports.
        map.setOnCameraChangeListener(position -> {
            if (position.zoom != lastZoom && !position.target.equals(lastTarget) && shouldReportMapMove) {
                lastZoom = position.zoom;
                lastTarget = position.target;
                getAnalyticsTracker().sendEvent("Panned Map", "Groups");
                getAnalyticsTracker().sendEvent("Zoomed Map", "Groups");
                shouldReportMapMove = false;
            } else if (position.zoom != lastZoom && shouldReportMapMove) {
                lastZoom = position.zoom;
                getAnalyticsTracker().sendEvent("Zoomed Map", "Groups");
                shouldReportMapMove = false;
            } else if (!position.target.equals(lastTarget) && shouldReportMapMove && !panelMoved) {
                lastTarget = position.target;
                getAnalyticsTracker().sendEvent("Panned Map", "Groups");
                shouldReportMapMove = false;
            } else {
                shouldReportMapMove = true;
            }
        });

        // The runnable goes on the main-thread queue and runs after onMapReady returns.
        mDrawerLayout.post(GroupActivityRunnable.create(this));
        mapSubject.onNext(map);
    }

    /**
     * Maps a tapped marker back to its driver by scanning markersByDriver. It then selects that
     * member, draws the accuracy circle and highlights the avatar. Returning true consumes the tap
     * so the map skips its default marker handling. A marker not found in markersByDriver returns
     * false.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        getAnalyticsTracker().sendEvent("Tapped Member Pin", "Groups");
        mGroupPanel.hide();
        mGroupIndicator.animateArrow(false);
        for (int i = 0, l = markersByDriver.size(); i < l; i++) {
            if (markersByDriver.valueAt(i).second.equals(marker)) {
                final DriverStatus status = markersByDriver.valueAt(i).first;
                selectedStatus = status;
                selectMember(status);
                MapUtils.generateUserLocationMarker(GroupActivity.this).compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers()).compose(bindToLifecycle())
                        .subscribe(bitmap -> updateAccuracyCircle(status, bitmap));
                updateMemberHighlight(status);
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the map's visible area above the panel: the bottom padding is the layout height minus
     * the panel's top, so 1800 − 1200 gives 600 px. It also reports the swipe direction once per
     * reversal and, while the panel is open, zooms around the last selected member.
     */
    @Override
    public final void onPanelSlide(float slideOffset) {
        final int offset = mFamilySlidePanel.computePanelTopPosition(slideOffset);
        panelMoved = true;
        if (lastPanelOffset != slideOffset) {
            if (slideOffset > lastPanelOffset && expectingSwipeUp) {
                getAnalyticsTracker().sendEvent("Swiped Up", "Groups");
                expectingSwipeUp = false;
            } else if (slideOffset < lastPanelOffset && !expectingSwipeUp) {
                getAnalyticsTracker().sendEvent("Swiped Down", "Groups");
                expectingSwipeUp = true;
            }
            lastPanelOffset = slideOffset;
        }
        int bottomPadding = mFamilySlidePanel.getMeasuredHeight() - offset;
        map.setPadding(0, statusBarOffset, 0, bottomPadding);

        // If the member has no marker, getMarkerPosition returns null and no zoom happens.
        if (lastStatus != null && lastStatus.getLocation() != null && slideOffset > 0) {
            final LatLng position = getMarkerPosition(lastStatus);
            if (position != null) {
                zoomAround(position, lastStatus.getLocation().getLocation().getAccuracy());
            }
        }
    }

    @Override
    public void onPanelCollapsed(View panel) {
        supportInvalidateOptionsMenu();
    }

    /**
     * Resets all avatar highlights and restores the indicator, unless hidePanel is in the middle
     * of a hide. It may then show the review prompt.
     */
    @Override
    public void onPanelHidden(View panel) {
        panelMoved = false;
        supportInvalidateOptionsMenu();
        updateMemberHighlight(null);
        if (!touchBlocked) {
            restorePanel();
        }
        // The prompt needs a group that has had more than one member, at least 10 uses, a use
        // streak at or above its target, and no earlier prompt. For example, peak 3, use count 12
        // and streak 5 against a target of 5 shows it once, and setHasBeenPrompted keeps it from
        // showing again.
        boolean shouldShowReviewDialog = peakMemberCount > 1 && prefs.getUseCount() >= 10 && prefs.getUseStreak() >= prefs.getUseStreakTarget() && !prefs.hasBeenPrompted();
        if (shouldShowReviewDialog) {
            analyticsTracker.sendScreenEvent("User Impression");
            new AlertDialog.Builder(this)
                    .setTitle(null)
                    .setMessage(R.string.review_prompt)
                    .setNegativeButton(R.string.needs_work, GroupDialogConfirmListener.create(this))
                    .setPositiveButton(R.string.its_great, GroupDialogCancelListener.create(this))
                    .setCancelable(false)
                    .show();
            prefs.setHasBeenPrompted();
        }
    }

    @Override
    public void onPanelExpanded(View panel) {
    }

    /**
     * The driver-panel tutorial needs its preference, a selection whose score has category scores,
     * and no tutorial already in parentView. hasNoSelection is checked first, so selectedStatus is
     * never read while null.
     */
    @Override
    public void onPanelAnchored(View panel) {
        if (prefs.shouldShowDriverPanelTutorial() && !hasNoSelection() && !selectedStatus.getScore().getCategoryScores().isEmpty() && parentView.findViewById(R.id.tutorial) == null) {
            final FrameLayout tutorialLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_layout_driver_panel_tutorial, null);
            parentView.addView(tutorialLayout);
            parentView.setVisibility(View.VISIBLE);
            ImageView actionButton = ButterKnife.findById(tutorialLayout, R.id.action_ok);
            actionButton.setOnClickListener(new ShowFrameClickListener(GroupActivity.this, tutorialLayout));
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void onDetailsExpanded() {
        // callback must be non-null here.
        callback.onAction();
        // A running fade is cancelled first so the expand and collapse fades never compete for
        // alpha. The view becomes visible at the start of the fade-in, and onDetailsCollapsed makes
        // it gone only at the end of the fade-out.
        if (toolbarAnimator != null && toolbarAnimator.isStarted()) {
            toolbarAnimator.cancel();
            toolbarAnimator = null;
        }
        toolbarAnimator = ObjectAnimator.ofFloat(mToolbarBackground, "alpha", 0f, 1f);
        toolbarAnimator.setDuration(300);
        toolbarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                mToolbarBackground.setVisibility(View.VISIBLE);
            }

        });
        toolbarAnimator.start();
        drawerPresenter.setEditVisible(true);
        // With no selection, the panel's driver profile becomes the selection, so the tutorial
        // check below has a member to inspect.
        if (hasNoSelection() && panel.getDriverProfile() != null) {
            selectedStatus = panel.getDriverProfile();
        }
        // Any touch on the offset frame is cancelled whenever this tutorial is due, even if a
        // tutorial overlay is already up and no new one is added.
        if (prefs.shouldShowDriverPanelExpandedTutorial() && !hasNoSelection() && !selectedStatus.getScore().getCategoryScores().isEmpty()) {
            killTouch(mSlidingOffsetFrame);
            if (parentView.findViewById(R.id.tutorial) == null) {
                final FrameLayout tutorialLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_layout_driver_panel_expanded_tutorial, null);
                parentView.addView(tutorialLayout);
                parentView.setVisibility(View.VISIBLE);
                ImageView actionButton = ButterKnife.findById(tutorialLayout, R.id.action_ok);
                actionButton.setOnClickListener(new ShowLabeledFrameClickListener(GroupActivity.this, tutorialLayout, "Tutorial Trip List Overview"));
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void onDetailsCollapsed() {
        if (toolbarAnimator != null && toolbarAnimator.isStarted()) {
            toolbarAnimator.cancel();
            toolbarAnimator = null;
        }
        toolbarAnimator = ObjectAnimator.ofFloat(mToolbarBackground, "alpha", 1f, 0f);
        toolbarAnimator.setDuration(300);
        toolbarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                mToolbarBackground.setVisibility(View.GONE);
            }
        });
        toolbarAnimator.start();
        drawerPresenter.setEditVisible(true);
    }

    private boolean hasNoSelection() {
        return selectedStatus == null;
    }

    /**
     * The handler runs on the main thread and is sticky, so the latest event arrives when onResume
     * registers. Only the first key that Tools.isCurrentDriver matches is moved. If no key
     * matches, statuses are re-polled instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(LocationUpdateEvent event) {
        boolean containsSelf = false;
        for (String key : markersByDriver.keySet()) {
            if (Tools.isCurrentDriver(key)) {
                containsSelf = true;
                LatLng updatedLatLng = MapUtils.toLatLng(event.location.getLocation());
                markersByDriver.get(key).second.setPosition(updatedLatLng);
                android.support.v4.util.Pair<DriverStatus, Marker> oldPair = markersByDriver.get(key);
                oldPair.second.setPosition(updatedLatLng);
                markersByDriver.put(key, oldPair);
                // The location marker and circle follow only when the current driver is also the
                // selected member. The circle takes the new accuracy as its radius.
                if (selectedStatus != null && selectedStatus.getDriverId().equals(key) && locationMarker != null) {
                    locationMarker.setPosition(updatedLatLng);
                    accuracyCircle.setCenter(updatedLatLng);
                    accuracyCircle.setRadius(event.location.getLocation().getAccuracy());
                }
                break;
            }
        }
        if (!containsSelf) {
            presenter.refreshDriverStatuses();
        }
    }

    /**
     * Rebuilds the avatar strip from scratch for each new list and queues marker work per status
     * until the map exists. It carries the current selection over to the fresh status object. At
     * the end it adds the owner's add tile and recenters when no panel is open.
     */
    @Override
    public final void showDriverStatuses(List<DriverStatus> statusList) {
        mFamilyMemberContainer.removeAllViews();
        if (statusList.size() > peakMemberCount) {
            peakMemberCount = statusList.size();
        }
        membersLoaded = true;
        for (int i = 0; i < statusList.size(); i++) {
            final DriverStatus status = statusList.get(i);
            // Each status subscribes once to mapSubject, so its marker work waits for onMapReady
            // and runs at once after it.
            mapSubject.take(1).compose(bindToLifecycle()).subscribe(new DriverStatusAction(GroupActivity.this, status));
            View memberView = getLayoutInflater().inflate(R.layout.item_layout_family_member, mFamilyMemberContainer, false);
            memberView.setTag(status);
            memberView.setContentDescription(status.getName());
            memberView.setOnClickListener(memberClickListener);
            ImageView pauseBadge = ButterKnife.findById(memberView, R.id.pause_badge);
            HexagonImageView image = ButterKnife.findById(memberView, R.id.image);
            TextView scoreBadge = ButterKnife.findById(memberView, R.id.score_badge);
            image.setAlpha(0.99f);
            // Low battery applies only to the current driver, with a level in [0, 0.2). So 0.15
            // shows the low-battery icon, but -1 or 0.2 does not. Failing that, a paused share
            // shows the pause badge with its layout image.
            if (Tools.isCurrentDriver(status) && status.getLocation() != null
                    && status.getLocation().getBatteryLevel() >= 0 && status.getLocation().getBatteryLevel() < 0.2) {
                pauseBadge.setImageResource(R.drawable.ic_low_battery);
                pauseBadge.setVisibility(View.VISIBLE);
            } else if (!status.isLocationSharing()) {
                pauseBadge.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(status.getPictureUrl())) {
                Glide.with(this).load(status.getPictureUrl())
                        .into(image);
            }

            String name = status.getName();

            float fullNameSize = Utils.spToPx(this, 11);
            String initials = MapUtils.getShortText(name);
            float initialsNameSize = Utils.spToPx(this, 12);

            // The full name is drawn at 11 sp when MapUtils.shouldRenderShortText says it fits in
            // 96 dp. Otherwise the initials are drawn at 12 sp, and an empty name also takes this
            // path.
            int inputWidth = Utils.dipToPx(this, 96);

            if (!TextUtils.isEmpty(name) && !MapUtils.shouldRenderShortText(this, name, fullNameSize, inputWidth)) {
                image.setPlaceholderText(name);
                image.setPlaceholderTextSize(fullNameSize);
            } else {
                image.setPlaceholderText(initials);
                image.setPlaceholderTextSize(initialsNameSize);
            }

            int score = Tools.getDriverScore(status);
            if (score >= 0) {
                scoreBadge.setText(String.valueOf(score));
                scoreBadge.setTextColor(UiUtils.colorForScore(this, score));
                scoreBadge.setVisibility(View.VISIBLE);
            } else {
                scoreBadge.setVisibility(View.GONE);
            }
            mFamilyMemberContainer.addView(memberView);
            // A match on driver id swaps in the fresh status object and refocuses the map on it,
            // so a selection survives each poll.
            if (selectedStatus != null && TextUtils.equals(selectedStatus.getDriverId(), status.getDriverId())) {
                selectedStatus = status;
                updateMemberHighlight(selectedStatus);
                final CensioLocation location = selectedStatus.getLocation();
                if (location != null) {
                    focusOn(new LatLng(location.getLocation().getLatitude(), selectedStatus.getLocation().getLocation().getLongitude()));
                    MapUtils.generateUserLocationMarker(GroupActivity.this).compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers()).compose(bindToLifecycle())
                            .subscribe(bitmap -> updateAccuracyCircle(status, bitmap));
                }
            }
        }
        if (membersLoaded) {
            autoRefresh.doRegularUpdates();
        } else {
            autoRefresh.doFrequentUpdates();
        }
        // Only owners get the add tile. It has no tag, which is how updateMemberHighlight skips it
        // and memberClickListener recognizes it.
        if (presenter.getCurrentMembership().getRoleType() == GroupRoleTypes.OWNER) {
            View addView = getLayoutInflater().inflate(R.layout.item_layout_family_member_add, mFamilyMemberContainer, false);
            addView.setOnClickListener(memberClickListener);
            mFamilyMemberContainer.addView(addView);
        }
        // The map recenters on the members only while no member panel is open.
        if (mFamilySlidePanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            recenterMap();
        }
    }

    public GroupActivity() {
    }

    /**
     * A created or joined group is added to the picker and selected, and polling restarts for it.
     */
    @Override
    public final void showGroup(GroupMembership groupMembership) {
        mGroupPanel.addGroup(groupMembership);
        mGroupPanel.hide();
        presenter.selectGroup(groupMembership);
        autoRefresh.restart();
    }

    /**
     * An accepted invitation leaves the picker's invitation list, and its membership is added as a
     * group.
     */
    @Override
    public final void showInvitationMembership(GroupInvitation invitation, GroupMembership membership) {
        mGroupPanel.invitations.remove(invitation);
        mGroupPanel.addGroup(membership);
    }

    @Override
    public final void removeInvitation(GroupInvitation invitation) {
        mGroupPanel.invitations.remove(invitation);
        mGroupPanel.populate();
        mGroupPanel.invalidate();
    }

    /**
     * Invitation rows follow the group rows in the picker's container, so the scan starts at index
     * groups.size(). The first row whose holder matches has its loading view hidden and its action
     * buttons shown.
     */
    @Override
    public final void showInvitation(GroupInvitation invitation) {
        int childCount = mGroupPanel.container.getChildCount();
        for (int i = mGroupPanel.groups.size(); i < childCount; i++) {
            MultiGroupPanel.GroupViewHolder holder = (MultiGroupPanel.GroupViewHolder) mGroupPanel.container.getChildAt(i).getTag();
            if (invitation.equals(holder.invitation)) {
                holder.loading.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public final void showGroupName(String name) {
        mGroupIndicator.setTitle(name);
    }

    /**
     * Empties the picker's group list and redraws it; no dialog is shown here.
     */
    @Override
    public final void showProgressDialog() {
        mGroupPanel.groups.clear();
        mGroupPanel.populate();
        mGroupPanel.invalidate();
    }

    /**
     * Clears the map and the avatar strip. Requires map, since clearMap uses it.
     */
    @Override
    public final void resetGroupSelection() {
        clearMap();
        mFamilyMemberContainer.removeAllViews();
    }

    @Override
    public void showLoading() {
        mGroupIndicator.setLoading(true);
    }

    @Override
    public void hideLoading() {
        mGroupIndicator.setLoading(false);
    }

    /**
     * A non-empty name is filled into the group_name_format resource. A null or empty name returns
     * the format string unfilled.
     */
    @Override
    public final String formatName(final String name) {
        if (!TextUtils.isEmpty(name)) {
            return String.format(getString(R.string.group_name_format), name);
        }
        return getString(R.string.group_name_format);
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    /**
     * Every marker gets the no_info_window layout in place of the default info window.
     */
    @Override
    public final View getInfoWindow(Marker marker) {
        return getLayoutInflater().inflate(R.layout.no_info_window, null);
    }

    /**
     * Needs progressDialog from onResume, which exists only when the prior dialog was submitted.
     */
    @Override
    public final void showRoleError() {
        progressDialog.dialog.show();
        progressDialog.setConfirmEnabled(false);
    }

    /**
     * Pairs a button event filed under "Reviews" with a screen event for the prompt that follows.
     */
    private void sendReviewEvent(String action, String label) {
        analyticsTracker.sendEvent("Tapped Button", action, "Reviews");
        analyticsTracker.sendScreenEvent(label);
    }

    static void sendDriverSurveyEvent(GroupActivity activity) {
        activity.getAnalyticsTracker().sendScreenEvent("Driver Survey");
    }

    /**
     * Flips panelMoved on each touch and returns false, so the touch is not consumed and the panel
     * still handles it.
     */
    static boolean onPanelTouch(GroupActivity activity) {
        activity.panelMoved = !activity.panelMoved;
        return false;
    }

    /**
     * Opens trip details for REQUEST_DETAILS only when the panel has a driver profile. It passes
     * the profile's name and whether lastStatus is the current driver.
     */
    static void openTrip(GroupActivity activity, Trip trip) {
        activity.analyticsTracker.sendEvent("Tapped Trip", "Trips");
        DriverStatus driverProfile = activity.panel.getDriverProfile();
        if (driverProfile != null) {
            activity.startActivityForResult(TripDetailActivity.newIntent(activity, trip,
                    Tools.isCurrentDriver(activity.lastStatus), driverProfile.getName()), REQUEST_DETAILS);
        }
    }

    /**
     * First stage of a driver's marker, and only for accuracy under 10000. The marker is created
     * or moved but kept hidden, and the stored status is replaced. An initials hexagon bitmap is
     * then generated on work schedulers with the last flag false. Members with a photo go through
     * HexagonMarkerAction; the others go straight to updateDriverMarker, which sets the icon and
     * shows the marker.
     */
    static void addDriverMarker(GroupActivity activity, DriverStatus status) {
        if (status.getLocation() != null && status.getLocation().getLocation().getAccuracy() < 10000.0f) {
            if (status.getLocation() != null) {
                android.support.v4.util.Pair<DriverStatus, Marker> oldPair = activity.markersByDriver.get(status.getDriverId());
                LatLng location = MapUtils.toLatLng(status.getLocation().getLocation());
                if (oldPair != null) {
                    oldPair.second.setPosition(location);
                    oldPair.second.setVisible(false);
                    activity.markersByDriver.put(status.getDriverId(), new android.support.v4.util.Pair<>(status, oldPair.second));
                } else {
                    Marker marker = activity.map.addMarker(new MarkerOptions().position(location).visible(false));
                    activity.markersByDriver.put(status.getDriverId(), new android.support.v4.util.Pair<>(status, marker));
                }
            }
            String name = status.getName();
            String initials = MapUtils.getShortText(name);
            boolean paused = !status.isLocationSharing();
            boolean lowBattery = Tools.isCurrentDriver(status) && status.getLocation() != null
                    && status.getLocation().getBatteryLevel() >= 0
                    && status.getLocation().getBatteryLevel() < 0.2;
            if (!TextUtils.isEmpty(status.getPictureUrl())) {
                MapUtils.generateHexagonMarker(activity, name, initials, 11.0f, 12.0f,
                        activity.color(R.color.colorPrimary), paused, lowBattery, false).compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers())
                        .compose(activity.bindToLifecycle()).subscribe(new HexagonMarkerAction(activity, status, paused, lowBattery));
            } else {
                MapUtils.generateHexagonMarker(activity, name, initials, 11.0f, 12.0f,
                        activity.color(R.color.colorPrimary), paused, lowBattery, false).compose(com.ftinc.kit.util.RxUtils.applyWorkSchedulers())
                        .compose(activity.bindToLifecycle())
                        .subscribe(bitmap -> activity.updateDriverMarker(status, bitmap), MarkerErrorAction.create());
            }
        }
    }

    /**
     * Copies the animator's current Integer value into the badge's right margin. The animators
     * come from ValueAnimator.ofInt, so the cast holds.
     */
    static void updateBadgeMarginIn(ImageView badgeView, ValueAnimator animator) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) badgeView.getLayoutParams();
        params.rightMargin = (Integer) animator.getAnimatedValue();
        badgeView.setLayoutParams(params);
    }

    /**
     * Same step for the slide-out animator.
     */
    static void updateBadgeMarginOut(ImageView badgeView, ValueAnimator animator) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) badgeView.getLayoutParams();
        params.rightMargin = (Integer) animator.getAnimatedValue();
        badgeView.setLayoutParams(params);
    }

    static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    static void showDefaultArea(GroupActivity activity) {
        // LatLngBounds takes the southwest corner first and the northeast second, and these pairs
        // follow that order. The padding is Utils.dipToPx(activity, 64).
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(25.82, -124.39),
                new LatLng(49.38, -66.94)), Utils.dipToPx(activity, 64));
        // moveCamera jumps with no animation, and map must already be set.
        activity.map.moveCamera(update);
    }

    /**
     * Removes the driver-panel tutorial overlay, hides parentView and clears that tutorial's
     * preference so it does not come back.
     */
    static void dismissDriverPanelTutorial(GroupActivity activity, FrameLayout tutorialLayout) {
        tutorialLayout.setVisibility(View.GONE);
        activity.parentView.removeView(tutorialLayout);
        activity.parentView.setVisibility(View.GONE);
        activity.prefs.setShouldNotShowDriverPanelTutorial();
        activity.analyticsTracker.sendScreenEvent("Tutorial Driver Panel");
    }

    /**
     * The screen name picks which preference to clear and is also sent as the screen event. Both
     * map tutorial names clear the same preference, and an unknown name clears none.
     */
    static void dismissTutorial(GroupActivity activity, FrameLayout tutorialLayout, String screenName) {
        tutorialLayout.setVisibility(View.GONE);
        activity.parentView.removeView(tutorialLayout);
        activity.parentView.setVisibility(View.GONE);
        switch (screenName) {
            case "Tutorial Family Map (Not Invited)":
                activity.prefs.setShouldNotShowMapTutorial();
                break;
            case "Tutorial Family Map (Invited)":
                activity.prefs.setShouldNotShowMapTutorial();
                break;
            case "Tutorial Driver Panel":
                activity.prefs.setShouldNotShowDriverPanelTutorial();
                break;
            case "Tutorial Trip List Overview":
                activity.prefs.setShouldNotShowDriverPanelExpandedTutorial();
                break;
            default:
                break;
        }
        activity.getAnalyticsTracker().sendScreenEvent(screenName);
    }

    /**
     * Dismisses the invited map tutorial the same way dismissTutorial does for that name.
     */
    static void dismissInviteMapTutorial(GroupActivity activity, FrameLayout tutorialLayout) {
        tutorialLayout.setVisibility(View.GONE);
        activity.parentView.removeView(tutorialLayout);
        activity.parentView.setVisibility(View.GONE);
        activity.prefs.setShouldNotShowMapTutorial();
        activity.analyticsTracker.sendScreenEvent("Tutorial Family Map (Invited)");
    }

    /**
     * Dismisses the not-invited map tutorial, clearing the same preference as the invited one.
     */
    static void dismissMapTutorial(GroupActivity activity, FrameLayout tutorialLayout) {
        tutorialLayout.setVisibility(View.GONE);
        activity.parentView.removeView(tutorialLayout);
        activity.parentView.setVisibility(View.GONE);
        activity.prefs.setShouldNotShowMapTutorial();
        activity.analyticsTracker.sendScreenEvent("Tutorial Family Map (Not Invited)");
    }

    /**
     * "Needs work" opens a second prompt asking for feedback. That prompt cannot be cancelled, so
     * only its two buttons close it.
     */
    static void onNeedsWorkClicked(GroupActivity activity, DialogInterface dialog) {
        dialog.dismiss();
        activity.sendReviewEvent("Negative Impression", "Feedback Request");
        new AlertDialog.Builder(activity)
                .setTitle(null)
                .setMessage(R.string.review_prompt_neg)
                .setNegativeButton(R.string.no_thanks, DeclineFeedbackListener.create(activity))
                .setPositiveButton(R.string.sure, GiveFeedbackListener.create(activity))
                .setCancelable(false)
                .show();
    }

    /**
     * "It's great" opens a second, non-cancelable prompt asking for a store review.
     */
    static void onItsGreatClicked(GroupActivity activity, DialogInterface dialog) {
        dialog.dismiss();
        activity.sendReviewEvent("Positive Impression", "Review Request");
        new AlertDialog.Builder(activity)
                .setTitle(null)
                .setMessage(R.string.review_prompt_pos)
                .setNegativeButton(R.string.no_thanks, DeclineReviewListener.create(activity))
                .setPositiveButton(R.string.sure, GiveReviewListener.create(activity))
                .setCancelable(false)
                .show();
    }

    static void onDeclineFeedbackClicked(GroupActivity activity, DialogInterface dialog) {
        dialog.dismiss();
        activity.analyticsTracker.sendEvent("Tapped Button", "Won't Give Feedback", "Reviews");
    }

    /**
     * Opens feedback through InstabugHelper with the app preferences.
     */
    static void onGiveFeedbackClicked(GroupActivity activity, DialogInterface dialog) {
        dialog.dismiss();
        activity.sendReviewEvent("Will Give Feedback", "User Impression Feedback");
        InstabugHelper.invoke(activity.prefs);
    }

    static void onDeclineReviewClicked(GroupActivity activity, DialogInterface dialog) {
        dialog.dismiss();
        activity.analyticsTracker.sendEvent("Tapped Button", "Won't Review", "Reviews");
    }

    /**
     * Opens the page from the play_store_beta_url string in whatever app handles the link.
     */
    static void onGiveReviewClicked(GroupActivity activity, DialogInterface dialog) {
        dialog.dismiss();
        activity.sendReviewEvent("Will Review", "App Store Review");
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.play_store_beta_url))));
    }

    /**
     * Without READ_CONTACTS, the request's outcome comes back to onRequestPermissionsResult under
     * PERMISSION_READ_CONTACTS. With the permission, the picker opens at once.
     */
    static void onChooseContactClicked(GroupActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, PERMISSION_READ_CONTACTS);
        } else {
            activity.openContactPicker();
        }
    }

    /**
     * Starts manual entry with request code 4 and the current group title, then closes the
     * add-member sheet.
     */
    static void onEnterManuallyClicked(GroupActivity activity) {
        activity.startActivityForResult(AddMemberActivity.createIntent(activity, activity.mGroupIndicator.getTitle().toString()), 4);
        activity.getAnalyticsTracker().sendTapEvent("Groups", "Enter Manually");
        activity.addMemberDialog.dismiss();
    }

    static void onHexagonMarkerGenerated(GroupActivity activity, DriverStatus status, boolean paused, boolean lowBattery,
            boolean isMia, Bitmap bitmap) {
        // The initials bitmap is applied at once so the member shows while the photo loads.
        // PhotoMarkerTarget then builds the photo marker; its fields paused and lowBattery receive
        // paused and lowBattery, in that order.
        activity.updateDriverMarker(status, bitmap);
        Glide.with(activity).load(status.getPictureUrl()).asBitmap().into(new PhotoMarkerTarget(activity, status, paused, lowBattery, isMia));
    }

    /**
     * Logs only the throwable's localized message.
     */
    static void logMarkerError(Throwable throwable) {
        Logger.e("FamilyActivity", "****Error Generating Hexagon Marker: %s****", throwable.getLocalizedMessage());
    }

}
