package io.cens.android.app.core.hooks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.cens.android.app.CensioApplication;
import io.cens.android.app.core.utils.ActivityUtils;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.widgets.ChevronLineView;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.Recording;
import io.cens.family.R;

import java.util.ArrayList;
import java.util.List;

import pocketknife.PocketKnife;

/**
 * Base class for all activities to extend from.
 */
public abstract class ActivityBase extends RxAppCompatActivity {

  private Toolbar  mAppBar;

  private Dialog   mPlayErrorDialog;

  private final List<IActivityDelegate> mDelegates = new ArrayList<>();

  private final boolean mShowNotifications;

  public ActivityBase() {
    // Default constructor.
    this(true);
  }

  public ActivityBase(boolean showNotifications) {
    mShowNotifications = showNotifications;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Perform DI first, before anything else
    setupComponent(CensioApplication.getComponent(this));

    // Injection happens before this so that fields set by setupComponent are available to
    // getAnalyticsTracker() and getScreenName() below.
    super.onCreate(savedInstanceState);
    PocketKnife.bindExtras(this);
    PocketKnife.restoreInstanceState(this, savedInstanceState);

    // If we're able to send analytics, add an analytics delegate.
    IAnalyticsTracker tracker = getAnalyticsTracker();
    String screenName = getScreenName();
    // The analytics delegate is added only when a tracker exists and the screen name is non-empty;
    // it is first in the list, so it sees each callback before the recording delegates.
    if (tracker != null && !TextUtils.isEmpty(screenName)) {
      mDelegates.add(
          new AnalyticsActivityDelegate.Builder(this, tracker).setScreenName(screenName).build());
    }

    // Create your core delegates last
    mDelegates.add(new RecordingPermissionActivityDelegate(this, mShowNotifications));
    mDelegates.add(new RecordingSettingActivityDelegate(this, mShowNotifications));

    // Dispatch onCreate(*)
    for (IActivityDelegate delegate : mDelegates) {
      // Delegates are dispatched in list order on every lifecycle callback.
      delegate.onCreate();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Check GooglePlay services
    checkPlayServices();

    // Dispatch onStart()
    for (IActivityDelegate delegate : mDelegates) {
      delegate.onStart();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Dispatch onResume();
    for (IActivityDelegate delegate : mDelegates) {
      delegate.onResume();
    }
  }

  /**
   * On the way down, delegates run before super, mirroring onStart and onResume, where super runs
   * first.
   */
  @Override
  protected void onPause() {
    // Dispatch onPause()
    for (IActivityDelegate delegate : mDelegates) {
      delegate.onPause();
    }

    super.onPause();
  }

  @Override
  protected void onStop() {
    // Dispatch onStop(*)
    for (IActivityDelegate delegate : mDelegates) {
      delegate.onStop();
    }

    // checkPlayServices runs on every onStart, so the dialog is dropped here and a new one is
    // built when the activity starts again.
    if (mPlayErrorDialog != null) {
      mPlayErrorDialog.dismiss();
      mPlayErrorDialog = null;
    }

    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Dispatch onDestroy() and release the delegates
    for (IActivityDelegate delegate : mDelegates) {
      delegate.onDestroy();
    }

    // Cleared so a destroyed activity no longer holds or dispatches to its delegates.
    mDelegates.clear();

    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Dispatches *all* permissions result to delegates
    for (IActivityDelegate delegate : mDelegates) {
      delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Views must be inflated by super before ButterKnife can bind them and the app bar can be looked
   * up.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);

    // Bind our layout views
    ButterKnife.bind(this);

    // Set action bar if it is defined in layout
    getAppBar();

    // Make sure shadow updates legacy
    checkShadow();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    PocketKnife.saveInstanceState(this, outState);
  }

  @SuppressLint("NewApi")
  public int color(int color) {
    if (com.ftinc.kit.util.BuildUtils.isMarshmallow()) {
      return getColor(color);
    } else {
      //noinspection deprecation
      return getResources().getColor(color);
    }
  }

  @SuppressLint("NewApi")
  public Drawable drawable(int drawable) {
    if (com.ftinc.kit.util.BuildUtils.isLollipop()) {
      return getDrawable(drawable);
    } else {
      //noinspection deprecation
      return getResources().getDrawable(drawable);
    }
  }

  public void showSnackBar(String message) {
    showSnackBar(message, Snackbar.LENGTH_SHORT);
  }

  public void showSnackBar(int message) {
    showSnackBar(message, Snackbar.LENGTH_SHORT);
  }

  public void showSnackBar(String message, int duration) {
    Snackbar.make(findViewById(android.R.id.content), message, duration).show();
  }

  public void showSnackBar(int message, int duration) {
    Snackbar.make(findViewById(android.R.id.content), message, duration).show();
  }

  private void checkShadow() {
    // Set the shadow visibility
    View shadow = ButterKnife.findById(this, R.id.compat_shadow);
    //noinspection ConstantConditions
    if (shadow != null) {
      shadow.setVisibility(com.ftinc.kit.util.BuildUtils.isLollipop() ? View.GONE : View.VISIBLE);
    }
  }

  public Toolbar getAppBar() {
    // Cached after the first successful lookup; a layout without R.id.appbar leaves this null, so
    // each call searches again.
    if (mAppBar == null) {
      // Get the actionbar from layout
      mAppBar = ButterKnife.findById(this, R.id.appbar);
      if (mAppBar != null) {
        setSupportActionBar(mAppBar);

        if (!com.ftinc.kit.util.BuildUtils.isLollipop()) {
          // Only direct TextView children of the toolbar get the font.
          for (int i = 0; i < mAppBar.getChildCount(); i++) {
            View v = mAppBar.getChildAt(i);
            if (v instanceof TextView) {
              final TextView tv = (TextView) v;

              // Apply the custom font
              com.ftinc.kit.font.FontLoader.apply(tv, com.ftinc.kit.font.Face.ROBOTO_MEDIUM);
            }
          }
        }
      }
    }

    return mAppBar;
  }


  protected abstract IAnalyticsTracker getAnalyticsTracker();
  protected abstract String getScreenName();

  /**
   * Use this method to setup the component for the activity using DI components.
   */
  protected abstract void setupComponent(AppComponent appComponent);


  /**
   * Handles updating the usage counts etc.
   */
  public void handleUsage(AppSharedPreferences mPrefs) {
    Logger.d("AB", "*****HANDLING*****");

    // The count stops at 10: a stored 9 becomes 10, and a stored 10 stays 10.
    int useCount = mPrefs.getUseCount();
    //Only increase the counter if we haven't reached threshold
    if (useCount < 10) {
      mPrefs.setUseCount(++useCount);
    }

    long now = System.currentTimeMillis();
    Long lastUsed = mPrefs.getLastUsedAt();
    // A lastUsed of -1 means unset; it becomes now, so neither branch below fires on the first
    // call. With lastUsed at day 0, a call at 1.5 days adds to the streak, a call at 3 days resets
    // it to 1, and a call at 0.5 days changes nothing. Exactly 1 or 2 days matches neither branch.
    int useStreak = mPrefs.getUseStreak();

    //If we don't have a last opened date, we set it to now
    if (lastUsed == -1) {
      lastUsed = now;
      mPrefs.setLastUsedAt(now);
    }

    // Calculate if its been 1+ days.
    if (now > lastUsed + (DateUtils.DAY_IN_MILLIS)
        && now < lastUsed + (DateUtils.DAY_IN_MILLIS * 2)) {

      // Between one and two days since the last use: extend the streak.
      mPrefs.setUseStreak(++useStreak);
      mPrefs.setLastUsedAt(now); // note update date.

    } else if(now > lastUsed + (DateUtils.DAY_IN_MILLIS * 2)) {
      // More than two days since the last use: reset the streak.
      mPrefs.setUseStreak(1); // reset streak
      mPrefs.setLastUsedAt(now); // note update date.

    }
  }

  public void setChevronLineTipPositionToTheMiddleOfView(ChevronLineView chevronLineView, View forView) {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);

    // Finds the middle of the on-screen position of the view that it should be anchored to.
    int[] mapPosition = new int[2];
    forView.getLocationInWindow(mapPosition);
    // Window coordinates: a view at x=100 with width 200 puts the tip at 200.
    chevronLineView.setIndex(mapPosition[0] + forView.getWidth() / 2);
  }

  /**
   * Not cancelable, so back does not dismiss it; both outcomes finish the activity.
   */
  private void checkPlayServices() {
    // Check for GooglePlay Services
    if (!Recording.getInstance().isDeviceSupported()) {
      mPlayErrorDialog = new AlertDialog.Builder(this)
              .setCancelable(false)
              .setTitle(R.string.google_play_error_title)
              .setMessage(R.string.google_play_error_message)
              .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Try to jump to play store to update google services
                  try {
                    // Starting the store can fail when no app handles the market URI; the activity
                    // is finished either way.
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.gms")));
                  } catch (Exception ignored) {
                    // Ignored exception
                  }
                  ActivityUtils.finish(ActivityBase.this);
                }
              })
              .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                  ActivityUtils.finish(ActivityBase.this);
                }
              })
              .create();

      mPlayErrorDialog.show();
    }
  }
}
