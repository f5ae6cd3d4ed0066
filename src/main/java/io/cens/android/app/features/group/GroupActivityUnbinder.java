/*
 * Binds GroupActivity's view fields and click handlers from a layout source, and later clears
 * them. The constructor looks up each required view by resource id through the Finder, casts it to
 * the field's type and stores it on the target. It also wires four clickable views to target
 * methods through debouncing listeners and loads the toolbar scrim drawable for the current theme.
 * unbind reverses this: it nulls the view fields, detaches the four click listeners and drops the
 * target, so a second unbind throws. The activity must not use its bound views after unbind.
 */
package io.cens.android.app.features.group;

import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.ftinc.kit.widget.ScrimInsetsRelativeLayout;

import io.cens.android.app.widgets.FamilyDetailPanel;
import io.cens.android.app.widgets.GroupIndicator;
import io.cens.android.app.widgets.MultiGroupPanel;
import io.cens.android.app.widgets.ProxyFrameLayout;
import io.cens.android.app.widgets.slidinguppanel.SlidingUpPanelLayout;
import io.cens.family.R;

// Generated code from Butter Knife. Do not modify!
public final class GroupActivityUnbinder<T extends GroupActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held so unbind can remove the click listener set on this view; the matching field on the
   * target is nulled separately.
   */
  private View groupIndicatorView;

  private View refreshView;

  private View recenterView;

  /**
   * The score view has no target field, so this reference is the only handle unbind has for
   * clearing its listener.
   */
  private View userScoreView;

  public GroupActivityUnbinder(final T target, Finder finder, Object source, Resources res,
      Resources.Theme theme) {
    this.target = target;

    // Reused for the views that need a click listener, so the raw View is kept as well as the cast
    // field.
    View view;
    // findRequiredViewAsType fails with the given description if the id is missing or the view has
    // the wrong type, so every one of these ids must exist in the layout.
    target.mCustomAppbar = finder.findRequiredViewAsType(source, R.id.custom_appbar, "field 'mCustomAppbar'", ScrimInsetsRelativeLayout.class);
    view = finder.findRequiredView(source, R.id.group_indicator, "field 'mGroupIndicator' and method 'onGroupBarClicked'");
    target.mGroupIndicator = finder.castView(view, R.id.group_indicator, "field 'mGroupIndicator'", GroupIndicator.class);
    groupIndicatorView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onGroupBarClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGroupBarClicked();
      }
    });
    target.mInviteBadge = finder.findRequiredViewAsType(source, R.id.image_invite_badge, "field 'mInviteBadge'", ImageView.class);
    target.mToolbarBackground = finder.findRequiredViewAsType(source, R.id.toolbar_background, "field 'mToolbarBackground'", FrameLayout.class);
    target.mProxyFrameLayout = finder.findRequiredViewAsType(source, R.id.proxy_frame, "field 'mProxyFrameLayout'", ProxyFrameLayout.class);
    target.mSlidingOffsetFrame = finder.findRequiredViewAsType(source, R.id.sliding_offset_frame, "field 'mSlidingOffsetFrame'", FrameLayout.class);
    target.mFamilyMemberHolder = finder.findRequiredViewAsType(source, R.id.family_member_holder, "field 'mFamilyMemberHolder'", RelativeLayout.class);
    target.mFamilyMemberScrollView = finder.findRequiredViewAsType(source, R.id.family_member_scrollview, "field 'mFamilyMemberScrollView'", HorizontalScrollView.class);
    target.mFamilyMemberContainer = finder.findRequiredViewAsType(source, R.id.family_member_container, "field 'mFamilyMemberContainer'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.action_refresh, "field 'mRefresh' and method 'onRefreshClicked'");
    target.mRefresh = finder.castView(view, R.id.action_refresh, "field 'mRefresh'", ImageView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRefreshClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.action_recenter, "field 'mRecenter' and method 'onRecenterClicked'");
    target.mRecenter = finder.castView(view, R.id.action_recenter, "field 'mRecenter'", ImageView.class);
    recenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRecenterClicked();
      }
    });
    target.panel = finder.findRequiredViewAsType(source, R.id.panel, "field 'panel'", FamilyDetailPanel.class);
    target.mFamilySlidePanel = finder.findRequiredViewAsType(source, R.id.family_slide_panel, "field 'mFamilySlidePanel'", SlidingUpPanelLayout.class);
    target.mGroupPanel = finder.findRequiredViewAsType(source, R.id.group_panel, "field 'mGroupPanel'", MultiGroupPanel.class);
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.parentView = finder.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", FrameLayout.class);
    // Looked up only for its click handler; no field of the target receives this view.
    view = finder.findRequiredView(source, R.id.user_score, "method 'onTotalScoreClicked'");
    userScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTotalScoreClicked();
      }
    });

    // Resolved against the theme so that theme attributes inside the drawable are applied.
    target.mScrimDrawable = Utils.getDrawable(res, theme, R.drawable.toolbar_scrim);
  }

  @Override
  public void unbind() {
    // Copied into a local so the null check and the clearing below work on the same reference.
    T target = this.target;
    // A second unbind fails here, before it can touch listener views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field bound in the constructor; mScrimDrawable is a drawable rather than a
    // view and is left as it is.
    target.mCustomAppbar = null;
    target.mGroupIndicator = null;
    target.mInviteBadge = null;
    target.mToolbarBackground = null;
    target.mProxyFrameLayout = null;
    target.mSlidingOffsetFrame = null;
    target.mFamilyMemberHolder = null;
    target.mFamilyMemberScrollView = null;
    target.mFamilyMemberContainer = null;
    target.mRefresh = null;
    target.mRecenter = null;
    target.panel = null;
    target.mFamilySlidePanel = null;
    target.mGroupPanel = null;
    target.mDrawerLayout = null;
    target.parentView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the target.
    groupIndicatorView.setOnClickListener(null);
    groupIndicatorView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    recenterView.setOnClickListener(null);
    recenterView = null;
    userScoreView.setOnClickListener(null);
    userScoreView = null;

    // Cleared last; this is what makes a later unbind throw.
    this.target = null;
  }
}
