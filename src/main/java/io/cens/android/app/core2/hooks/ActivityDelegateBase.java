/*
 * Default delegate for the activity lifecycle: it registers itself with EventBus in onCreate,
 * unregisters in onDestroy, and finishes its activity when a LogoutEvent arrives on the main
 * thread. The other callbacks are empty, so subclasses override only what they need.
 */
package io.cens.android.app.core2.hooks;

import android.app.Activity;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.events.LogoutEvent;
import io.cens.android.app.core2.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ActivityDelegateBase implements IActivityDelegate {
    protected final Activity mActivity;
    protected final IAnalyticsTracker mTracker;
    protected final boolean mShowNotifications;

    /**
     * The two-argument form defaults showNotifications to true; constructors are package-private,
     * so subclasses must live in this package.
     */
    ActivityDelegateBase(Activity activity, IAnalyticsTracker tracker) {
        this(activity, tracker, true);
    }

    ActivityDelegateBase(Activity activity, IAnalyticsTracker tracker, boolean showNotifications) {
        mActivity = activity;
        mTracker = tracker;
        mShowNotifications = showNotifications;
    }

    @Override
    public void onCreate() {
        // Subclasses overriding onCreate or onDestroy must call super to keep registration and
        // unregistration paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // Finish this activity
        ActivityUtils.finish(mActivity);
    }
}
