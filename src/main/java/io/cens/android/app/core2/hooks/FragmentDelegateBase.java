/*
 * Base fragment delegate whose hooks do nothing except EventBus registration. It is registered
 * from onActivityCreated until onDestroy. While registered, a LogoutEvent posted on the bus is
 * handled on the main thread by passing the owning fragment to ActivityUtils.finish.
 */
package io.cens.android.app.core2.hooks;

import android.support.v4.app.Fragment;

import io.cens.android.app.core2.events.LogoutEvent;
import io.cens.android.app.core2.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base delegate component does some boilerplate work including cleanup.
 *
 */
public abstract class FragmentDelegateBase implements IFragmentDelegate {
  protected final Fragment mFragment;

  protected FragmentDelegateBase(Fragment pFragment) {
    mFragment = pFragment;
  }

  @Override
  public void onActivityCreated() {
    // Subclasses that override this or onDestroy must call super to keep the logout handling.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onResume(boolean visible) {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {

  }

  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutEvent pEvent) {
    ActivityUtils.finish(mFragment);
  }
}
