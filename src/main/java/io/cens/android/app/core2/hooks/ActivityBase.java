/*
 * Base activity that wires dependency injection, EventBus registration and a list of lifecycle
 * delegates into every screen. onCreate injects fields and builds the delegates: analytics when a
 * screen name exists, then the two recording delegates. Later lifecycle and permission callbacks
 * are forwarded to those delegates in list order. It also binds views and the toolbar in
 * setContentView, shows snackbars on the content view, checks device support on each start and
 * tears everything down in onDestroy. Subclasses supply the toolbar id and the component
 * injection.
 */
package io.cens.android.app.core2.hooks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import io.cens.android.app.CensioApplication;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.hooks.views.IAnalyticsView;
import io.cens.android.app.core2.hooks.views.IContextView;
import io.cens.android.app.core2.hooks.views.IRxLifecycleView;
import io.cens.android.app.core2.hooks.views.ISnackView;
import io.cens.android.app.core2.utils.ActivityUtils;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.app.widgets.ChevronLineView;
import io.cens.android.sdk.recording.Recording;
import io.cens.family.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.NoSubscriberEvent;

public abstract class ActivityBase extends RxAppCompatActivity implements
        IAnalyticsView, IContextView, IRxLifecycleView, ISnackView {

    /**
     * Passed to both recording delegates; the no-arg constructor sets it true.
     */
    private final boolean mShowNotifications;
    /**
     * Delegates are notified in insertion order; the list is emptied in onDestroy.
     */
    private final List<IActivityDelegate> mDelegates = new ArrayList<>();
    private Dialog mPlayErrorDialog;
    /**
     * Package-private so ActivityBase_MembersInjector can assign mTracker and mContext directly.
     */
    IAnalyticsTracker mTracker;
    Context mContext;
    private Unbinder mUnbinder;
    private Toolbar mToolbar;
    private Snackbar mSnackbar;

    public ActivityBase() {
        this(true);
    }

    public ActivityBase(boolean showNotifications) {
        mShowNotifications = showNotifications;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so mTracker is set before super.onCreate and before the delegates
        // below are handed it.
        setupComponent(CensioApplication.getComponent(this));
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Add default delegates
        // Create analytics delegate
        String screenName = getScreenName();
        // The analytics delegate is added only for a non-empty screen name, so screens returning
        // null or empty send no screen events.
        if (!TextUtils.isEmpty(screenName)) {
            mDelegates.add(new AnalyticsActivityDelegate.Builder(this, mTracker)
                    .setScreenName(screenName)
                    .build());
        }

        // Recording delegate
        mDelegates.add(new RecordingPermissionActivityDelegate(this, mTracker, mShowNotifications));
        mDelegates.add(new RecordingSettingActivityDelegate(this, mTracker, mShowNotifications));

        // Notify delegates
        for (IActivityDelegate delegate : mDelegates) {
            // Each delegate's onCreate runs only after all are added; for ActivityDelegateBase
            // subclasses this registers the delegate with EventBus.
            delegate.onCreate();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are bound only once a subclass sets a layout by resource id.
        mUnbinder = ButterKnife.bind(this);

        // Execute the toolbar functionality if one is declared
        if (mToolbar == null) {
            // The lookup runs only while no toolbar is held, so later setContentView calls keep
            // the first one; a layout without the id gets no support action bar.
            mToolbar = ButterKnife.findById(this, getActionBarResId());
            if (mToolbar != null) {
                setSupportActionBar(mToolbar);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkPlayServices();

        // Notify delegates
        for (IActivityDelegate delegate : mDelegates) {
            delegate.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Notify delegates
        for (IActivityDelegate delegate : mDelegates) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Notify delegates
        for (IActivityDelegate delegate : mDelegates) {
            delegate.onPause();
        }
        // Delegates are paused before super, mirroring start and resume, which call super first.
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Notify delegates
        for (IActivityDelegate delegate : mDelegates) {
            delegate.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the Play Services dialog and any snackbar before the delegates are told and
        // released.
        cleanup();

        // Notify delegates
        for (IActivityDelegate delegate : mDelegates) {
            delegate.onDestroy();
        }
        mDelegates.clear();
        mUnbinder.unbind();

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Notify delegates
        for (IActivityDelegate delegate : mDelegates) {
            // Delegates see the result after the framework, in list order, whatever the request
            // code.
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSubscriberEvent event) {
        // Override to handle a specific event
    }

    /**
     * Get resource Id for ActionBar/Toolbar.
     *
     * @return resource Id for ActionBar/Toolbar.
     */
    protected abstract int getActionBarResId();

    /**
     * Called at the very start of onCreate; it must inject this activity, since mTracker is used
     * right after.
     */
    protected abstract void setupComponent(AppComponent appComponent);

    @SuppressLint("NewApi")
    protected int color(int colorResId) {
        // Context.getColor exists only from API 23, hence the branch and the NewApi suppression;
        // older devices use the Resources overload.
        if (com.ftinc.kit.util.BuildUtils.isMarshmallow()) {
            return this.getColor(colorResId);
        } else {
            return getResources().getColor(colorResId);
        }
    }

    @SuppressLint("NewApi")
    protected Drawable drawable(int drawableId) {
        if (com.ftinc.kit.util.BuildUtils.isLollipop()) {
            return this.getDrawable(drawableId);
        } else {
            return getResources().getDrawable(drawableId);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public Context getProcessContext() {
        // Returns the injected Context, not this activity, unlike getViewContext.
        return mContext;
    }

    @Override
    public boolean isForegrounded() {
        // Only finishing counts as not foregrounded; a paused or stopped activity still returns
        // true.
        return !isFinishing();
    }

    @Override
    public void showSnackBar(String message) {
        this.showSnackBar(message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showSnackBar(int message) {
        this.showSnackBar(message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showSnackBar(int message, int duration) {
        // The int overloads resolve the string resource, and the one-argument forms default to
        // LENGTH_SHORT, before reaching the String form.
        this.showSnackBar(getResources().getString(message), duration);
    }

    @Override
    public void showSnackBar(String message, int duration) {
        View rootView = getRootView();
        // With no content view found, nothing is shown and no error is raised.
        if (rootView != null) {
            Snackbar snackbar = Snackbar.make(rootView, message, duration);
            this.showSnackBar(snackbar);
        }
    }

    @Override
    public void showSnackBar(Snackbar snackbar) {
        // Snackbars are ignored once finishing; the shown one is kept, replacing any earlier
        // reference, so cleanup can dismiss it.
        if (!isFinishing()) {
            mSnackbar = snackbar;
            mSnackbar.show();
        }
    }

    @Override
    public View getRootView() {
        return ButterKnife.findById(this, android.R.id.content);
    }

    @Override
    public IAnalyticsTracker getTracker() {
        return mTracker;
    }

    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrTextSize = 0;
        // Resolves the theme's actionBarSize; index 0 is its position in the single-element
        // attribute array.
        TypedArray a = obtainStyledAttributes(typedValue.data, textSizeAttr);
        // Falls back to -1 when the attribute has no value, so callers must handle a negative
        // size.
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();
        return actionBarSize;
    }

    protected void setChevronLineTipPositionToTheMiddleOfScreen(ChevronLineView chevronLineView) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Tip at half the display width in pixels, e.g. a width of 1080 gives 540.
        chevronLineView.setIndex(metrics.widthPixels / 2);
    }

    protected void setChevronLineTipPositionToTheMiddleOfView(ChevronLineView chevronLineView,
                                                              View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int[] locationOnScreen = new int[2];
        view.getLocationInWindow(locationOnScreen);
        // Tip at the view's horizontal centre in window coordinates, e.g. left edge 200 and width
        // 300 give 350.
        chevronLineView.setIndex(locationOnScreen[0] + view.getWidth() / 2);
    }

    /**
     * When Recording reports the device unsupported, a dialog is shown whose only button finishes
     * the activity.
     */
    private void checkPlayServices() {
        // Make sure the device has proper Google Play Services
        if (!Recording.getInstance().isDeviceSupported()) {
            // Any earlier dialog is dismissed first so repeated onStart calls don't stack dialogs.
            if (mPlayErrorDialog != null) {
                mPlayErrorDialog.dismiss();
            }
            // Not cancelable, so the user can only leave through OK, which finishes the activity.
            mPlayErrorDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.google_play_error_title)
                    .setMessage(R.string.google_play_error_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Finish this activity
                        ActivityUtils.finish(this);
                    })
                    .setOnCancelListener(dialog -> {
                        // Finish this activity
                        ActivityUtils.finish(this);
                    })
                    .create();
            // Show the dialog
            mPlayErrorDialog.show();
        }
    }

    private void cleanup() {
        // References are nulled after dismissing so a repeated cleanup does nothing.
        if (mPlayErrorDialog != null) {
            mPlayErrorDialog.dismiss();
            mPlayErrorDialog = null;
        }
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
    }
}
