/*
 * Shows one driver's details in a vertical panel inside a SlidingUpPanelLayout: a header with
 * name, location and score, a row of per-category score views, and a list of trips grouped under
 * day sections. The constructors only set layout flags and a Geocoder; the child views are looked
 * up during the first onMeasure, which also wraps a TripAdapter in a
 * SimpleSectionedRecyclerViewAdapter, so setDriverEvents and setDriverTrips need a measure pass to
 * have run first. onMeasure also records the minimum panel height and a scroll offset that callers
 * read through getters. Static helpers fill or hide the location lines from a reverse-geocoded
 * Address and show score descriptions in a dialog, and two animator listeners move the panel by
 * each change in an animated offset.
 */
package io.cens.android.app.widgets;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ftinc.kit.util.Utils;

import io.cens.android.app.core.EventResources;
import io.cens.android.app.core.Logger;
import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.utils.SimpleSectionedRecyclerViewAdapter;
import io.cens.android.app.core.utils.SimpleSectionedRecyclerViewAdapter.Section;
import io.cens.android.app.core.utils.TimeUtils;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.app.features.group.adapter.TripAdapter;
import io.cens.android.app.widgets.slidinguppanel.SlidingUpPanelLayout;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class FamilyDetailPanel extends LinearLayout {

    /**
     * Returned by getDriverProfile; nothing in this class assigns it, so callers set it directly.
     */
    public DriverStatus driverStatus;

    public View header;
    /**
     * Taken from the parent in onMeasure; the peek listeners invalidate it so the moved panel is
     * redrawn.
     */
    SlidingUpPanelLayout slidingPanel;
    private LinearLayout eventsContainer;
    private View eventsView;
    private RecyclerView recyclerView;
    private TextView emptyView;

    public TextView userNameView, locationView, cityTimeView;
    public TextView scoreView;
    public ChevronLineView separator;

    public PanelListener panelListener;

    public TripAdapter tripAdapter;
    /**
     * Scratch calendar reused by every buildSections call to compute day keys; it is cleared
     * before each use.
     */
    private final Calendar calendar = Calendar.getInstance();
    private com.ftinc.kit.adapter.BetterRecyclerAdapter.OnItemClickListener<Trip> itemClickListener;

    public int maxHeight = Integer.MAX_VALUE;

    private int selectedIndex = -1;
    private int minPanelHeight;
    private int negativePanelScroll;
    public Geocoder geocoder;

    public SimpleSectionedRecyclerViewAdapter sectionedAdapter;


    public FamilyDetailPanel(Context context) {
        this(context, null);
    }

    public FamilyDetailPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyDetailPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FamilyDetailPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setItemClickListener(com.ftinc.kit.adapter.BetterRecyclerAdapter.OnItemClickListener<Trip> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Children inflated from XML are added after the constructor runs, so they are looked up here;
     * each null check makes a lookup and the adapter wiring happen only on the first pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(header == null){
            header = ButterKnife.findById(this, R.id.header);

            userNameView = ButterKnife.findById(header, R.id.user_name);
            locationView = ButterKnife.findById(header, R.id.user_location);
            cityTimeView = ButterKnife.findById(header, R.id.user_city_time);
            scoreView = ButterKnife.findById(header, R.id.user_score);
        }

        if(eventsView == null){
            eventsView = ButterKnife.findById(this, R.id.events);
        }

        if(separator == null){
            separator = ButterKnife.findById(this, R.id.separator);
        }

        if(recyclerView == null){
            recyclerView = ButterKnife.findById(this, R.id.recycler);
            tripAdapter = new TripAdapter(getContext());
            // itemClickListener is read when a click happens, so setItemClickListener works
            // whether it is called before or after this wiring.
            tripAdapter.setOnItemClickListener((itemView, model, position) -> {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(itemView, model, position);
                }
            });
            // The sectioned adapter wraps tripAdapter and inserts header rows from
            // item_layout_section, with text in section_text, at the positions buildSections
            // gives.
            sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getContext(), R.layout.item_layout_section, R.id.section_text, tripAdapter);
            recyclerView.setAdapter(sectionedAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        if(eventsContainer == null){
            eventsContainer = ButterKnife.findById(this, R.id.events_container);
        }

        // The cast requires the direct parent to be a SlidingUpPanelLayout; any other parent
        // throws ClassCastException on the first measure.
        if(slidingPanel == null){
            ViewParent p = getParent();
            slidingPanel = (SlidingUpPanelLayout) p;
        }

        // assign the views
        emptyView = ButterKnife.findById(this, R.id.trips_empty_view);

        // calculate the min height
        minPanelHeight = header.getMeasuredHeight() + eventsView.getMeasuredHeight();
        // Example: a 120 px header and 80 px events row give minPanelHeight 200 and
        // negativePanelScroll 80.
        negativePanelScroll = eventsView.getMeasuredHeight(); // the metrics panel is collapsed so that the header is firmly attached

        // calculate the max panel height
        final int height = getMeasuredHeight();
        final int hh = header.getMeasuredHeight();
        // Height left for the trips list once the header is taken from the measured height.
        final int ph = height - hh;

        // The panel reports its height plus the header height: measured 1000 with a 120 px header
        // reports 1120, and the recycler below is measured to 880.
        setMeasuredDimension(getMeasuredWidth(), height + hh );

        // Re-measuring with exact specs makes the list fill the remaining height; skipped when the
        // header takes all of it.
        if(ph > 0){
            int rw = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredWidth(), MeasureSpec.EXACTLY);
            int rh = MeasureSpec.makeMeasureSpec(ph, MeasureSpec.EXACTLY);
            recyclerView.measure(rw, rh);
        }

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Reverses the drawing order that initViews enables, so the first child is drawn last and
        // sits on top; with 3 children, i = 0 draws child 2 and i = 2 draws child 0.
        return (childCount - 1) - i;
    }

    /**
     * Initialize all the views
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Clipping is off so children, once moved or overlapping, can draw outside the panel's
        // bounds.
        setClipToPadding(false);
        setClipChildren(false);
        setChildrenDrawingOrderEnabled(true);

        // initialize the geocoder
        geocoder = new Geocoder(getContext());
    }


    /**
     * Add a score view to the event container
     *
     * @param status the driver whose score is shown
     * @param category the driver category type to add
     */
    private void addScoreView(DriverStatus status, int category) {
        // A negative score means no data for this category, and then no view is added.
        int score = Tools.getDriverScore(status, category);
        if(score >= 0){
            ScoreGradeView scoreView = new ScoreGradeView(getContext());

            // Each score view takes a quarter of the panel width, fitting the four categories
            // setDriverEvents asks for; before the first measure the width is 0.
            int width = getMeasuredWidth() / 4;
            scoreView.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            scoreView.setScore(score);

            int stringId = EventResources.getScoreStringId(category);
            int descId = EventResources.getScoreDescriptionStringId(category);
            scoreView.setTitle(stringId);
            // The click listener is built from this panel and the category's title and description
            // string ids.
            scoreView.setOnClickListener(PanelClickListener.create(this, stringId, descId));

            eventsContainer.addView(scoreView);
        }
    }


    /**
     * Groups trips by the calendar day of their start time and returns one Section per day, placed
     * at the index of that day's first trip. Positions are running counts in first-seen day order,
     * so they match list indexes when each day's trips are contiguous in the input: trips on Mon,
     * Mon, Tue give sections at 0 and 2.
     */
    public final Section[] buildSections(List<Trip> trips){

        // First we need to go through the trip list and group them by start date
        LinkedHashMap<Long, List<Trip>> dayTrips =  new LinkedHashMap<>();
        for(int i = 0; i < trips.size(); i++){
            Trip trip = trips.get(i);
            Calendar cal = TimeUtils.getCalendar(trip.getStartTimeMs());

            // Clearing and then setting only YEAR and DAY_OF_YEAR makes the key the start of that
            // day, so every trip on one day gets the same key.
            calendar.clear();
            calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR));

            long dateKey = calendar.getTimeInMillis();
            List<Trip> list = dayTrips.get(dateKey);
            // The LinkedHashMap keeps days in first-seen order, which becomes the section order.
            if(list == null){ list = new ArrayList<>(); }
            list.add(trip);
            dayTrips.put(dateKey, list);
        }

        List<Section> sections = new ArrayList<>(dayTrips.size());
        int position = 0;
        for(Long dateKey : dayTrips.keySet()){
            List<Trip> dayList = dayTrips.get(dateKey);
            String text = "";
            if(dayList != null && !dayList.isEmpty()){
                // The header text comes from the start time of the day's first trip.
                Calendar calendar = TimeUtils.getCalendar(dayList.get(0).getStartTimeMs());
                text = UiUtils.getCondensedDate(getContext(), calendar);
            }

            sections.add(new Section(position, text));
            // The next section starts after all of this day's trips.
            position += dayList.size();
        }

        return sections.toArray(new Section[sections.size()]);
    }


    public void setDriverEvents(DriverStatus status) {
        // Clearing first keeps repeated calls from stacking score views.
        eventsContainer.removeAllViews();

        // update metrics view if metric data can be acquired
        if(Tools.getDriverScore(status) >= 0) {
            addScoreView(status, 1);
            addScoreView(status, 2);
            addScoreView(status, 4);
            addScoreView(status, 6);
        }else{
            // With no overall score, a centred message naming the driver fills the container.
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(getContext().getString(R.string.score_category_empty_message, status.getName()));

            int p = Utils.dipToPx(getContext(), 32);
            textView.setPadding(p, 0, p, 0);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            eventsContainer.addView(textView, lp);
        }
    }


    /**
     * Needs onMeasure to have run, since recyclerView, emptyView and both adapters are created
     * there; an empty list shows the empty view instead of the list.
     */
    public void setDriverTrips(List<Trip> trips){

        if(trips.size() == 0){
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        tripAdapter.clear();
        tripAdapter.addAll(trips);
        tripAdapter.notifyDataSetChanged();
        // Sections are built after the adapter is refilled, from what tripAdapter.getItems() returns, so
        // positions follow the adapter's contents.
        sectionedAdapter.setSections(buildSections(tripAdapter.getItems()));
    }

    public void setPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public int getMinPanelHeight(){
        return minPanelHeight;
    }

    public int getMaxPanelHeight(){
        // Returns 0 when the trip adapter has items and -1 otherwise; it counts only trips, not
        // the section header rows.
        return tripAdapter.getItemCount() > 0 ? 0 : -1;
    }

    public int getNegativePanelScroll(){
        return negativePanelScroll;
    }

    /**
     * Expand and collapse callbacks; this class stores the listener but never calls it.
     */
    public interface PanelListener {
        void onDetailsExpanded();
        void onDetailsCollapsed();
    }


    public DriverStatus getDriverProfile(){
        return driverStatus;
    }

    /**
     * Show the title and description of a score category in a dialog
     */
    static void showScoreDescription(FamilyDetailPanel panel, int titleId, int messageId) {
        // The dialog uses the panel's context, and its OK button dismisses it.
        new android.support.v7.app.AlertDialog.Builder(panel.getContext())
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissDialog(dialog))
                .show();
    }

    static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Show the resolved address and last seen time of the driver
     */
    static void showLocation(FamilyDetailPanel panel, boolean isMia, DriverStatus status, Address address) {
        // Without an address (the geocoder found none) both lines stay hidden.
        if(address == null){
            return;
        }
        // In the isMia case the location line shows a fixed message in the primary color instead
        // of the address.
        if(isMia){
            panel.locationView.setVisibility(View.VISIBLE);
            panel.locationView.setText(R.string.user_address_location_when_mia);
            panel.locationView.setTextColor(panel.getResources().getColor(R.color.colorPrimary));
        }else{
            // Only the first address line is used; when it is empty the line is hidden.
            String addressLine = address.getAddressLine(0);
            if(!TextUtils.isEmpty(addressLine)){
                panel.locationView.setVisibility(View.VISIBLE);
                panel.locationView.setText(panel.getContext().getString(R.string.user_address_location_format, addressLine));
            }else{
                panel.locationView.setVisibility(View.GONE);
            }
        }

        String locality = address.getLocality();
        String adminArea = address.getAdminArea();
        String timeSince = TimeUtils.getTimeSince(panel.getContext(), status.getLocation());
        // Joins whichever parts exist: locality "Springfield" and area "IL" give "Springfield,
        // IL", an empty locality gives just the area, and both empty give "".
        String place = TextUtils.isEmpty(locality) ? (adminArea == null ? "" : adminArea)
                : (TextUtils.isEmpty(adminArea) ? locality : String.format("%s, %s", locality, adminArea));

        // Checked in order: no location sharing shows place and time since last seen; isMia shows
        // how long ago the location's time was; otherwise locality, area and time since go on two
        // lines when all three are non-empty, else only the time since.
        if(!status.isLocationSharing()){
            panel.cityTimeView.setVisibility(View.VISIBLE);
            panel.cityTimeView.setText(String.format(panel.getContext().getString(R.string.time_last_seen), place, timeSince));
        }else if(isMia){
            panel.cityTimeView.setVisibility(View.VISIBLE);
            String timeAgo = TimeUtils.getTimeAgo(status.getLocation().getLocation().getTime(), panel.getContext());
            panel.cityTimeView.setText(timeAgo);
        }else if(!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(adminArea) && !TextUtils.isEmpty(timeSince)){
            String text = String.format("%s, %s\n%s", locality, adminArea, timeSince);
            panel.cityTimeView.setVisibility(View.VISIBLE);
            panel.cityTimeView.setText(text);
        }else{
            panel.cityTimeView.setVisibility(View.VISIBLE);
            panel.cityTimeView.setText(timeSince);
        }
    }

    /**
     * Logs the failure and hides both location lines so no stale text stays.
     */
    public static void showGeocodeError(FamilyDetailPanel panel, Throwable error) {
        Logger.e("FamilyDetailPanel", error, "Failed to reverse geocode location.");
        panel.cityTimeView.setVisibility(View.GONE);
        panel.locationView.setVisibility(View.GONE);
    }

    /**
     * Moves the panel by the difference between consecutive animated values, so its total shift
     * equals the animator's end value; lastOffset starts at 0, so the animator is expected to
     * start at 0. Values 0, 30, 80 move it 30 and then 50. getAnimatedValue must be an Integer, as
     * ValueAnimator.ofInt gives.
     */
    public static final class PeekUpListener implements ValueAnimator.AnimatorUpdateListener {
        final FamilyDetailPanel panel;
        int lastOffset;

        public PeekUpListener(FamilyDetailPanel panel){
            this.panel = panel;
            lastOffset = 0;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            final int offset = (int) animation.getAnimatedValue();
            final int dy = offset - lastOffset;

            // offsetTopAndBottom moves the panel without a layout pass, so the parent is
            // invalidated to redraw it.
            panel.offsetTopAndBottom(dy);
            panel.slidingPanel.invalidate();

            lastOffset = offset;
        }
    }

    /**
     * Like PeekUpListener, but lastOffset starts at -offset, so the animator is expected to run
     * from -offset: with offset 80, values -80, -40, 0 move the panel 0, 40 and 40.
     */
    public static final class PeekDownListener implements ValueAnimator.AnimatorUpdateListener {
        final FamilyDetailPanel panel;
        final int offset;
        int lastOffset;

        public PeekDownListener(FamilyDetailPanel panel, int offset){
            this.panel = panel;
            this.offset = offset;
            lastOffset = -this.offset;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            final int offset = (int) animation.getAnimatedValue();
            final int dy = offset - lastOffset;

            panel.offsetTopAndBottom(dy);
            panel.slidingPanel.invalidate();

            lastOffset = offset;

        }
    }
}
