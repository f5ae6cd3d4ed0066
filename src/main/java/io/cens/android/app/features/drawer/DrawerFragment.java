/*
 * Drives the side navigation drawer. It shows the signed-in driver's name and avatar, opens the
 * drawer's menu destinations, and switches the app bar's navigation button between toggling the
 * drawer and closing a group flow. Attached to a GroupActivity, it registers itself as that
 * activity's drawer presenter and refresh callback. onActivityCreated then takes the activity's
 * DrawerLayout and app bar and wires inset handling and the navigation click. Views are bound in
 * onCreateView and released in onDestroyView. The profile is fetched on every resume, and
 * navigationState decides what a navigation click does.
 */
package io.cens.android.app.features.drawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ftinc.kit.util.RxUtils;
import com.ftinc.kit.widget.ScrimInsetsRelativeLayout;

import io.cens.android.app.CensioApplication;
import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.core.InstabugHelper;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.helper.LogoutHelper;
import io.cens.android.app.core2.servers.IDriverServer;
import io.cens.android.app.features.browser.PollockBrowser;
import io.cens.android.app.features.group.GroupActivity;
import io.cens.android.app.features.locationsharing.LocationSharingActivity;
import io.cens.android.app.features.profile.ProfileActivity;
import io.cens.android.app.features.profile.model.ProfileModel;
import io.cens.android.app.features.settings.SettingsActivity;
import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

public class DrawerFragment extends com.trello.rxlifecycle.components.support.RxFragment
        implements View.OnClickListener, DrawerView, GroupActivity.RefreshCallback {

  /**
   * These four fields are set from outside (see DrawerFragment_MembersInjector), and onResume and
   * the click handlers dereference them.
   */
  AppSharedPreferences prefs;
  IDriverServer driverServer;
  IAnalyticsTracker analyticsTracker;
  LogoutHelper logoutHelper;

  @BindView(R.id.avatar) HexagonImageView mAvatar;
  @BindView(R.id.user_name) TextView mUserName;
  @BindView(R.id.drawer_pane) ScrimInsetsRelativeLayout mDrawerPane;
  @BindView(R.id.header) LinearLayout mHeader;

  /**
   * Found in the host's app bar, not this fragment's layout, so it stays null unless the host is a
   * GroupActivity; setLoggedIn, setEditVisible and onAction all rely on it.
   */
  ImageView navigationIcon;

  private Unbinder unbinder;
  private DrawerLayout drawerLayout;
  /**
   * Must be set before the icon reaches state 1, because onClick calls it without a null check.
   */
  private View.OnClickListener navigationListener;

  /**
   * Null until the first profile load succeeds.
   */
  private ProfileModel profile;

  // 0: navigation shows the menu icon, 1: navigation shows the close icon
  int navigationState = 0;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Only a GroupActivity host is wired up; any other host gets no presenter or callback link.
    if (activity instanceof GroupActivity) {
      ((GroupActivity) activity).drawerPresenter = this;
      ((GroupActivity) activity).callback = this;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Injection happens after onCreateView has already run, so injected fields are unavailable
    // during view creation.
    CensioApplication.getComponent(getActivity()).injectDrawerFragment(this);

    if (getActivity() instanceof GroupActivity) {
      GroupActivity activity = (GroupActivity) getActivity();
      DrawerLayout drawerLayout = activity.mDrawerLayout;
      ScrimInsetsRelativeLayout customAppbar = activity.mCustomAppbar;

      this.drawerLayout = drawerLayout;
      // Pushes the app bar down by the top inset and pads the header by the same amount. For
      // example, a 24px inset gives a 24px top margin and 24px top padding, plus 32dp of bottom
      // padding converted to pixels.
      customAppbar.setOnInsetsCallback(rect -> {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) customAppbar.getLayoutParams();
        mlp.topMargin = rect.top;
        customAppbar.setLayoutParams(mlp);

        // Adjust the header padding
        mHeader.setPadding(0, rect.top, 0, com.ftinc.kit.util.Utils.dipToPx(getActivity(), 32.0F));
      });

      // The drawer pane's inset sets the header's top margin, while the app bar callback above
      // sets its top padding.
      this.mDrawerPane.setOnInsetsCallback(rect -> {

          ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mHeader.getLayoutParams();
          mlp.topMargin = rect.top;
          mHeader.setLayoutParams(mlp);
      });

      // Find navigation
      navigationIcon = ButterKnife.findById(customAppbar, R.id.action_navigation);
      navigationIcon.setOnClickListener(this);

      // Starts with the drawer closed each time the activity is created.
      drawerLayout.closeDrawers();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_drawer, container, false);
    // Kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, root);

    return root;
  }

  @Override
  public void onDestroyView() {
    this.unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume. Subscribing through RxFragment's bindToLifecycle ends the request at
    // onPause, so late results do not touch a paused fragment.
    driverServer.getDriverProfile()
            .compose(RxUtils.applyIOSchedulers())
            .compose(bindToLifecycle())
            .subscribe(profile -> {
              // populate the view
              this.mUserName.setText(profile.getName());
              // An empty or null URL skips the avatar load and leaves the current image in place.
              if (!TextUtils.isEmpty(profile.getPictureUrl())) {
                Glide.with(DrawerFragment.this)
                        .load(profile.getPictureUrl())
                        .dontAnimate()
                        .into(mAvatar);
              }

              // Snapshot handed to the edit-profile screen; a failed load leaves the previous
              // value, and the error action below only logs.
              this.profile = ProfileModel.create(profile.getName(),
                      profile.getEmail(),
                      profile.getTeamName(),
                      profile.getPictureUrl());

            }, LoadProfileErrorAction.getInstance());
  }

  @SuppressWarnings("unused")
  @OnClick({ R.id.drawer_action_settings,
          R.id.drawer_action_location_sharing,
          R.id.drawer_action_roadside_assistance,
          R.id.action_signout,
          R.id.drawer_action_faq,
          R.id.drawer_action_support })
  void onDrawerActionClicked(View view) {
    // Ids not listed do nothing.
    switch (view.getId()) {
      case R.id.drawer_action_roadside_assistance:
        getActivity().startActivity(PollockBrowser.createIntent(getActivity(),
                getString(R.string.roadside_assistance_url),
                getString(R.string.drawer_action_roadside_assistance)));
        analyticsTracker.sendTapEvent("Menu Drawer", "Roadside Assistance");
        break;

      case R.id.drawer_action_faq:
        getActivity().startActivity(
                PollockBrowser.createIntent(getActivity(),
                        getString(R.string.faq_url),
                        getString(R.string.drawer_action_faq)));
        analyticsTracker.sendTapEvent("Menu Drawer", "FAQ");
        break;

      case R.id.drawer_action_support:
        InstabugHelper.invoke(prefs);
        analyticsTracker.sendTapEvent("Menu Drawer", "Support");
        break;

      case R.id.drawer_action_location_sharing:
        getActivity().startActivity(LocationSharingActivity.createIntent(getActivity()));
        analyticsTracker.sendTapEvent("Menu Drawer", "Location Sharing");
        break;

      case R.id.action_signout:
        logoutHelper.confirmLogout(DrawerFragment.this, CensioRouteActivity.createIntent(getContext()));
        // The tap is tracked as soon as confirmation is requested.
        analyticsTracker.sendTapEvent("Menu Drawer", "Sign Out");
        break;

      case R.id.drawer_action_settings:
        analyticsTracker.sendTapEvent("Menu Drawer", "Settings");
        startActivity(SettingsActivity.createIntent(getActivity()));
        break;

    }
  }

  @SuppressWarnings("unused")
  @OnClick(R.id.action_edit)
  void onEditProfileClicked() {
    // Until a profile has loaded, a snackbar is shown instead of opening the editor.
    if (profile != null) {
      startActivity(ProfileActivity.newIntent(getActivity(), profile));
      analyticsTracker.sendTapEvent("Menu Drawer", "Edit Profile");
    }
    else {
      Snackbar.make(getView(), R.string.no_profile_loaded, Snackbar.LENGTH_SHORT).show();
    }
  }

  /**
   * Registering a click handler makes the view clickable, so taps here are consumed rather than
   * reaching views behind it.
   */
  @SuppressWarnings("unused")
  @OnClick(R.id.container)
  void onContainerClicked() {

  }

  @SuppressWarnings("unused")
  @OnClick(R.id.header)
  void onHeaderClicked() {

  }

  /**
   * Logged out means state 1 (close icon), a drawer locked closed and a hidden icon. Logged in
   * means state 0 (menu icon), an unlocked drawer and a visible icon.
   */
  @Override
  public final void setLoggedIn(boolean loggedIn) {
    // Perform navigation animation
    animateNavigation(!loggedIn ? 1 : 0);

    drawerLayout.setDrawerLockMode(loggedIn
            ? DrawerLayout.LOCK_MODE_UNDEFINED
            : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    setEditVisible(loggedIn);
  }

  @Override
  public final void setHeaderClickListener(View.OnClickListener listener) {
    this.navigationListener = listener;
  }

  @Override
  public final void setEditVisible(boolean enabled) {
    // INVISIBLE keeps the icon's layout space, so the app bar does not shift.
    navigationIcon.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.action_navigation:
        // State 0 toggles the drawer open or closed. State 1 tracks the tap, calls the listener,
        // and animates back to state 0.
        switch (navigationState) {
          case 0:
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
              drawerLayout.openDrawer(GravityCompat.START);
            } else {
              drawerLayout.closeDrawer(GravityCompat.START);
            }
            break;
          case 1:
            analyticsTracker.sendTapEvent("Groups", "Close");
            navigationListener.onClick(v);
            animateNavigation(0);
            break;
        }
        break;
    }
  }

  @Override
  public final void onAction() {
    // Make the navigation visible
    navigationIcon.setVisibility(View.VISIBLE);
  }


  /**
   * The state changes at once, so a click during the 300ms rotation already follows the new state.
   * The image swaps only when the rotation ends; any target other than 0 or 1 changes the state
   * but animates nothing.
   */
  private void animateNavigation(int targetState) {
    navigationState = targetState;
    switch (targetState) {
      case 0:
        ViewCompat.animate(navigationIcon)
                .rotation(0.0F)
                .setDuration(300L)
                .withEndAction(MenuIconRunnable.create(this))
                .start();
        break;
      case 1:
        ViewCompat.animate(navigationIcon)
                .rotation(180.0F)
                .setDuration(300L)
                .withEndAction(CloseIconRunnable.create(this))
                .start();
        break;
    }
  }
}
