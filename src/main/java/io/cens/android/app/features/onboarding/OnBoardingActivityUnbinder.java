/*
 * Binds the onboarding views to OnBoardingActivity's fields and wires the GPS, phone permission,
 * fine location and continue rows to their click methods. Each clickable view is kept in its own
 * field so unbind can detach its listener; the other views are only assigned. Lookups happen in
 * the constructor, so a missing or mistyped view fails during binding, and unbind reverses
 * everything once.
 */
package io.cens.android.app.features.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class OnBoardingActivityUnbinder<T extends OnBoardingActivity> implements Unbinder {
  protected T target;

  private View gpsView;
  private View readPhoneView;
  private View fineLocationView;
  private View continueView;

  /**
   * target is final because the anonymous listeners capture it.
   */
  public OnBoardingActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a failed lookup reports
    // which binding broke.
    view = finder.findRequiredView(source, R.id.setting_gps, "field 'mSettingGps' and method 'onGpsSettingClicked'");
    target.mSettingGps = finder.castView(view, R.id.setting_gps, "field 'mSettingGps'", RelativeLayout.class);
    gpsView = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGpsSettingClicked();
      }
    });
    target.mSettingGpsCheckbox = finder.findRequiredViewAsType(source, R.id.setting_gps_checkbox, "field 'mSettingGpsCheckbox'", TextView.class);
    view = finder.findRequiredView(source, R.id.setting_read_phone_permission, "field 'mSettingReadPhonePermission' and method 'onReadPhonePermissionClicked'");
    target.mSettingReadPhonePermission = finder.castView(view, R.id.setting_read_phone_permission, "field 'mSettingReadPhonePermission'", RelativeLayout.class);
    readPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadPhonePermissionClicked();
      }
    });
    target.mSettingReadPhonePermissionCheckbox = finder.findRequiredViewAsType(source, R.id.setting_read_phone_permission_checkbox, "field 'mSettingReadPhonePermissionCheckbox'", TextView.class);
    view = finder.findRequiredView(source, R.id.setting_fine_location_permission, "field 'mSettingFineLocationPermission' and method 'onFineLocationPermissionClicked'");
    target.mSettingFineLocationPermission = finder.castView(view, R.id.setting_fine_location_permission, "field 'mSettingFineLocationPermission'", RelativeLayout.class);
    fineLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFineLocationPermissionClicked();
      }
    });
    target.mSettingFineLocationPermissionCheckbox = finder.findRequiredViewAsType(source, R.id.setting_fine_location_permission_checkbox, "field 'mSettingFineLocationPermissionCheckbox'", TextView.class);
    view = finder.findRequiredView(source, R.id.action_continue, "field 'mActionContinue' and method 'onContinueClicked'");
    target.mActionContinue = finder.castView(view, R.id.action_continue, "field 'mActionContinue'", Button.class);
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    target.mProgress = finder.findRequiredViewAsType(source, R.id.onboarding_progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSettingGps = null;
    target.mSettingGpsCheckbox = null;
    target.mSettingReadPhonePermission = null;
    target.mSettingReadPhonePermissionCheckbox = null;
    target.mSettingFineLocationPermission = null;
    target.mSettingFineLocationPermissionCheckbox = null;
    target.mActionContinue = null;
    target.mProgress = null;

    // Removing the listeners stops the retained views from keeping the activity reachable through
    // the anonymous classes.
    gpsView.setOnClickListener(null);
    gpsView = null;
    readPhoneView.setOnClickListener(null);
    readPhoneView = null;
    fineLocationView.setOnClickListener(null);
    fineLocationView = null;
    continueView.setOnClickListener(null);
    continueView = null;

    this.target = null;
  }
}
