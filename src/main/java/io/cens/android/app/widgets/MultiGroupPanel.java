/*
 * Shows a panel of group rows that slides in from above and reports taps to a GroupActionListener.
 * setGroupsAndInvitations and addGroup fill the groups and invitations lists, then call populate,
 * which rebuilds the container with group rows, then invitation rows, then a new-group row. Each
 * row's GroupViewHolder is stored as its view's tag, so click handlers reach the holder from the
 * tapped view. When measuring shows the rows filling the whole parent, the container is moved into
 * a ScrollView.
 */
package io.cens.android.app.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.features.groupmanage.GroupManageActivity;
import io.cens.family.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiGroupPanel extends FrameLayout {

    /**
     * Receives the panel's user actions; every call site checks actionListener for null first, so
     * setting one is optional.
     */
    public interface GroupActionListener {

        void onGroupClick(GroupMembership group);

        void onOptionsClick();

        void onNewGroupClick();

        void onJoinInvitation(GroupInvitation invitation);

        void onCancelInvitation(GroupInvitation invitation);

    }

    /** Reference to the outer container */
    public LinearLayout container;

    GroupActionListener actionListener;

    private ScrollView scrollView;
    private LayoutInflater inflater;

    /**
     * Backing data for populate; these lists are public and mutable, so direct edits appear only
     * after the next populate call.
     */
    public List<GroupMembership> groups = new ArrayList<>(2);
    public List<GroupInvitation> invitations = new ArrayList<>(2);

    /**
     * Constructor
     * @param context the context
     */
    public MultiGroupPanel(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * @param context the context
     * @param attrs the attributes
     */
    public MultiGroupPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     * @param context the context
     * @param attrs the attributes
     * @param defStyleAttr the def style attr
     */
    public MultiGroupPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // route invitation actions to the action handler
        groupClickListener = PanelViewClickListener.create(this);
        // initViews adds the container as child 0; onMeasure and populate read container without a
        // null check, so it must exist before the first measure.
        initViews();
    }

    @TargetApi(21)
    public MultiGroupPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


        // route invitation actions to the action handler
        groupClickListener = PanelSelectClickListener.create(this);
        initViews();
    }

    public void setOnGroupActionListener(GroupActionListener listener){
        this.actionListener = listener;
    }

    /** Group action click listener */
    private final View.OnClickListener groupClickListener;

    /**
     * Set the list of group memberships into the panel
     * @param pair the list of groups
     */
    public void setGroupsAndInvitations(Pair<List<GroupMembership>, List<GroupInvitation>> pair){
        // Replaces both lists with the pair's contents in the given order, unsorted unlike
        // addGroup; a null first or second list makes addAll throw NullPointerException.
        groups.clear();
        groups.addAll(pair.first);

        invitations.clear();
        invitations.addAll(pair.second);

        populate();
        invalidate();
    }

    /**
     * Add a group to the panel for viewing
     * @param group the group
     */
    public final void addGroup(GroupMembership group){
        // Re-sorts the whole list and rebuilds every row, so each add costs work for all groups,
        // not just the new one.
        this.groups.add(group);
        Collections.sort(this.groups, MembershipComparator.instance());
        populate();
        invalidate();
    }


    static int compareMemberships(GroupMembership first, GroupMembership second) {
        // Orders by group name with String.compareTo, which is case-sensitive: 'Zoo' sorts before
        // 'apple' because 'Z' (90) is below 'a' (97). A null name on first throws
        // NullPointerException.
        return first.getGroupName().compareTo(second.getGroupName());
    }

    /**
     * Show this panel, sliding it in from the top
     */
    public final void show(){
        post(PanelRefreshTask.create(this));
    }

    final void slideIn() {
        // Starts one measured height above its resting place, then animates to 0 over 300 ms with
        // a 1.5 decelerate factor; a measured height of 0 gives no visible slide.
        setTranslationY(-getMeasuredHeight());
        android.support.v4.view.ViewCompat.animate(this).translationY(0.0F).setDuration(300L).setInterpolator(new DecelerateInterpolator(1.5F))
                .withStartAction(PanelSyncTask.create(this)).start();
    }

    final void onSlideInStart() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Hide this panel
     */
    public final void hide(){
        post(PanelReloadTask.create(this));
    }

    final void slideOut() {
        // Mirror of slideIn: moves up by the measured height on an accelerating curve, and the end
        // task runs only after the animation finishes.
        android.support.v4.view.ViewCompat.animate(this).translationY(-getMeasuredHeight()).setDuration(300L)
                .setInterpolator(new AccelerateInterpolator(1.5F)).withEndAction(PanelUpdateTask.create(this)).start();
    }

    final void onSlideOutEnd() {
        // INVISIBLE rather than GONE keeps the panel in layout, so its measured height stays
        // available as the offset for the next slide-in.
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int topPadding = getPaddingTop();
        int measuredHeight = getMeasuredHeight();
        int containerHeight = container.getMeasuredHeight();
        // Wraps the content in a ScrollView at most once, when this panel is as tall as its parent
        // and the container exactly fills the height below the top padding. Example: parent 1920,
        // panel 1920, padding 200, container 1720 triggers it; container 1500 does not.
        if(getParent() != null && ((ViewGroup) getParent()).getMeasuredHeight() == measuredHeight &&
                (measuredHeight - topPadding) == containerHeight && scrollView == null &&
                getChildCount() > 0 && !(getChildAt(0) instanceof ScrollView)){


            scrollView = new ScrollView(getContext());
            scrollView.setId(R.id.group_scroll_view);

            // Child 0 is the container from initViews; it must leave this layout first because a
            // view has only one parent, and container still points at it, so populate keeps adding
            // rows inside the scroll view.
            View child = getChildAt(0);
            removeView(child);

            scrollView.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Initialize the views
     */
    private void initViews(){
        // Grey background with alpha 242 of 255, about 95% opaque.
        setBackgroundColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(getResources().getColor(R.color.grey_800), 242));
        // Top padding is action bar plus status bar height, keeping rows below both; onMeasure's
        // fill test subtracts this same padding.
        setPadding(0, com.ftinc.kit.util.UIUtils.getActionBarHeight(getContext()) + Tools.getUsableStatusBarHeight(getContext()), 0, 0);

        inflater = LayoutInflater.from(getContext());
        container = new LinearLayout(getContext());
        container.setId(R.id.group_container);
        container.setOrientation(LinearLayout.VERTICAL);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, params);
    }

    /**
     * Populate the Group views
     */
    public final void populate(){
        // clear out the container if children
        if(container.getChildCount() > 0){
            // Every call rebuilds all rows from scratch, so holders and listeners from earlier
            // calls are dropped with their views.
            container.removeAllViews();
        }

        for(int i = 0; i < groups.size(); i++){
            GroupMembership group = groups.get(i);
            GroupViewHolder holder = GroupViewHolder.create(inflater, container);
            holder.group = group;
            holder.name.setText(group.getGroupName());

            // Set click listeners
            holder.optionsLayout.setOnClickListener(MembershipClickListener.create(group));
            holder.itemView.setOnClickListener(PanelItemClickListener.create(this));

            holder.attachTo(container);
        }

        for(int i = 0; i < invitations.size(); i++){
            GroupInvitation invitation = invitations.get(i);
            GroupViewHolder holder = GroupViewHolder.create(inflater, container);

            View.OnClickListener listener = groupClickListener;



            holder.invitation = invitation;
            holder.name.setText(invitation.getGroupName());
            holder.inviteIcon.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.optionsLayout.setVisibility(View.GONE);

            // Set click listeners
            holder.actionJoin.setTag(holder);
            // Tagging both buttons with the holder lets a listener given only the clicked view
            // reach this row's invitation, loading and action views through getTag().
            holder.actionCancel.setTag(holder);
            holder.actionJoin.setOnClickListener(listener);
            holder.actionCancel.setOnClickListener(listener);
            // taps on the invitation row itself do nothing
            holder.itemView.setOnClickListener(NoOpClickListener.instance());

            holder.attachTo(container);
        }

        // Create the add group button
        GroupViewHolder holder = GroupViewHolder.createNew(inflater, container);
        // The new-group row is always added last, even when both lists are empty, so the container
        // never ends up with zero rows.
        holder.attachTo(container);
        holder.itemView.setOnClickListener(PanelRetryClickListener.create(this));
    }

    final void onItemClicked(View v) {
        // The tag is the holder set in its constructor; group is null for invitation and new-group
        // rows.
        GroupViewHolder tag = (GroupViewHolder) v.getTag();
        if(actionListener != null){
            actionListener.onGroupClick(tag.group);
        }
    }

    final void onRetryClicked() {
        if(actionListener != null){
            actionListener.onNewGroupClick();
        }
    }


    /**
     * Handle the group action tap
     * @param v the view
     */
    final void handleAction(View v){
        // The view's tag must be a GroupViewHolder, as set on the join and cancel buttons in
        // populate, or this cast fails.
        GroupViewHolder holder = (GroupViewHolder) v.getTag();

        // The spinner replaces the action buttons before any listener call, even for an id that
        // matches no case; only a later populate rebuilds the row in its inflated state.
        holder.loading.setVisibility(View.VISIBLE);
        holder.actionLayout.setVisibility(View.GONE);
        switch(v.getId()){
            case R.id.action_cancel:
                if(actionListener != null){
                    actionListener.onCancelInvitation(holder.invitation);
                }
                break;
            case R.id.action_join:
                if(actionListener != null){
                    actionListener.onJoinInvitation(holder.invitation);
                }
                break;
            case R.id.action_options_layout:
                if(actionListener != null){
                    actionListener.onOptionsClick();
                }
                break;
        }
    }

    /**
     * Holds one inflated item_layout_group row: its ButterKnife-bound views, the membership or
     * invitation it shows, and a newGroup flag for the trailing add row.
     */
    public static class GroupViewHolder {

        @BindView(R.id.name) TextView name;
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.invite_icon) TextView inviteIcon;
        @BindView(R.id.action_join) Button actionJoin;
        @BindView(R.id.action_cancel) ImageView actionCancel;
        @BindView(R.id.action_layout) public LinearLayout actionLayout;
        @BindView(R.id.action_options_layout) FrameLayout optionsLayout;
        @BindView(R.id.options_text) TextView optionsText;
        @BindView(R.id.loading) public ProgressBar loading;

        GroupMembership group;
        public GroupInvitation invitation;
        View itemView;
        boolean newGroup = false;

        public static GroupViewHolder create(LayoutInflater inflater, ViewGroup parent){
            // Inflates with attachToRoot false so the parent's layout params apply but the row is
            // added only when attachTo is called.
            View itemView = inflater.inflate(R.layout.item_layout_group, parent, false);
            GroupViewHolder holder = new GroupViewHolder(itemView);
            return holder;
        }

        public static GroupViewHolder createNew(LayoutInflater inflater, ViewGroup parent){
            GroupViewHolder holder = create(inflater, parent);
            holder.newGroup = true;
            holder.name.setText(R.string.title_new_group);
            holder.icon.setVisibility(View.VISIBLE);
            holder.optionsLayout.setVisibility(View.GONE);
            return holder;
        }

        private GroupViewHolder(View itemView){
            // Binds the annotated fields from itemView, then stores this holder as the view's tag,
            // which onItemClicked and handleAction read back.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            itemView.setTag(this);
        }

        final void attachTo(ViewGroup parent){
            parent.addView(itemView);
        }

        static void onMembershipClicked(GroupMembership group, View v) {
            v.getContext().startActivity(GroupManageActivity.createIntent(v.getContext(), group));
        }
    }
}
