/*
 * Base for the app's support fragments. It lets a subclass inject itself from the application
 * component, inflates and binds the subclass layout, and forwards lifecycle callbacks to a list of
 * delegates. Delegates see start and resume after the fragment's own super call, and see pause,
 * stop and destroy before it. onActivityCreated registers on the default EventBus, and onDestroy
 * notifies and clears the delegates and then unregisters. The snackbar helpers show messages on
 * the activity's content view only while that activity is not finishing.
 */
package io.cens.android.app.core2.hooks;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxFragment;

import io.cens.android.app.CensioApplication;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.hooks.views.IAnalyticsView;
import io.cens.android.app.core2.hooks.views.IContextView;
import io.cens.android.app.core2.hooks.views.ISnackView;
import io.cens.android.app.modules.AppComponent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.NoSubscriberEvent;

public abstract class FragmentBase extends RxFragment implements IAnalyticsView, IContextView, ISnackView {
  /**
   * Set through FragmentBase_MembersInjector, which writes these fields directly from the same
   * package.
   */
  IAnalyticsTracker mTracker;
  Context mContext;

  private Unbinder unbinder;

  private final List<IFragmentDelegate> mDelegates = new ArrayList<>();

  protected abstract int getLayoutId();
  protected abstract void setupComponent(AppComponent appComponent);

  /**
   * Perform common initialization, including the appending of boilerplate delegates to the
   * delegate list, and the invocation of onActivityCreated on all delegates.
   */
  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    // Called before super and before the analytics delegate is built, so anything the subclass
    // injects from the component is already set when mTracker is handed to that delegate below.
    setupComponent(CensioApplication.getComponent(getActivity()));

    super.onActivityCreated(savedInstanceState);

    // Registration doubles as a first-call flag. If onActivityCreated runs again before onDestroy,
    // the fragment is still registered, so no second analytics delegate is appended.
    final boolean firstCreation = !EventBus.getDefault().isRegistered(this);
    if (firstCreation) {
      EventBus.getDefault().register(this);
    }

    // add boilerplate delegates
    final String screenName = getScreenName();
    // A null or empty screen name means no analytics delegate is added.
    if (firstCreation && !TextUtils.isEmpty(screenName)) {
      mDelegates.add(new AnalyticsFragmentDelegate.Builder(this, mTracker)
          .setScreenName(screenName)
          .build()
      );
    }

    // iterate
    for (IFragmentDelegate delegate : mDelegates) {
      // Runs on every call, so delegates added in earlier calls are notified again.
      delegate.onActivityCreated();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    for (IFragmentDelegate delegate : mDelegates) {
      delegate.onStart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    for (IFragmentDelegate delegate : mDelegates) {
      delegate.onResume(getUserVisibleHint());
    }
  }

  @Override
  public void onPause() {
    // Delegates are paused before the fragment, the reverse of the order in onStart and onResume.
    for (IFragmentDelegate delegate : mDelegates) {
      delegate.onPause();
    }
    super.onPause();
  }

  @Override
  public void onStop() {
    for (IFragmentDelegate delegate : mDelegates) {
      delegate.onStop();
    }
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    for (IFragmentDelegate delegate : mDelegates) {
      delegate.onDestroy();
    }
    mDelegates.clear();

    EventBus.getDefault().unregister(this);
    super.onDestroy();

    CensioApplication.getRefWatcher(getActivity()).watch(this);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    for (IFragmentDelegate delegate : mDelegates) {
      delegate.setUserVisibleHint(isVisibleToUser);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NoSubscriberEvent event) {
    // nothing
  }

  @Override
  public Context getViewContext() {
    return getActivity();
  }

  @Override
  public Context getProcessContext() {
    return mContext;
  }

  @Override
  public boolean isForegrounded() {
    // False when the fragment has no activity or its activity is finishing; every snackbar path
    // checks it before showing.
    return getActivity() != null && !getActivity().isFinishing();
  }

  @Override
  public void showSnackBar(String info) {
    showSnackBar(info, Snackbar.LENGTH_SHORT);
  }

  @Override
  public void showSnackBar(int infoResId) {
    showSnackBar(infoResId, Snackbar.LENGTH_SHORT);
  }

  @Override
  public void showSnackBar(int infoResId, int length) {
    showSnackBar(getResources().getString(infoResId), length);
  }

  @Override
  public void showSnackBar(String infoText, int length) {
    if (isForegrounded()) {
      View rootView = getRootView();
      if (rootView != null) {
        showSnackBar(Snackbar.make(rootView, infoText, length));
      }
    }
  }

  @Override
  public void showSnackBar(Snackbar snackbar) {
    if (isForegrounded()) {
      snackbar.show();
    }
  }

  @Override
  public View getRootView() {
    // Looks up the activity's content frame rather than this fragment's own view, so the snackbar
    // attaches to the whole screen.
    return ButterKnife.findById(getActivity(), android.R.id.content);
  }

  @Override
  public IAnalyticsTracker getTracker() {
    return mTracker;
  }
}
