package io.cens.android.app.core.hooks;

import android.app.Activity;

import io.cens.android.app.core.events.LogoutEvent;
import io.cens.android.app.core.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A base class supplying hooks for the {@link IActivityDelegate} interface.
 */
public abstract class ActivityDelegateBase implements IActivityDelegate {

  protected final Activity mActivity;
  protected final boolean mShowNotifications;

  ActivityDelegateBase(Activity activity) {
    this(activity, true);
  }

  ActivityDelegateBase(Activity activity, boolean showNotifications) {
    mActivity = activity;
    mShowNotifications = showNotifications;
  }

  /**
   * Subclasses that override onCreate or onDestroy must call super to keep registration and
   * unregistration paired.
   */
  @Override
  public void onCreate() {
    // Register with the event bus
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStart() {
    // empty by default
  }

  @Override
  public void onResume() {
    // empty by default
  }

  @Override
  public void onPause() {
    // empty by default
  }

  @Override
  public void onStop() {
    // empty by default
  }

  @Override
  public void onDestroy() {
    // Unregister from the event bus
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // empty by default
  }

  /**
   * Sticky, so a logout posted before this delegate registers is still delivered on registration
   * and finishes the activity on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEvent(LogoutEvent event) {
    ActivityUtils.finish(mActivity);
  }
}
