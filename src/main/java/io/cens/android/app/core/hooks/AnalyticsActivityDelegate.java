/*
 * Reports a screen view for an activity. Builder collects the activity, tracker and screen name,
 * build hands them to the private constructor, and every onStart sends the screen name through the
 * tracker. Event bus registration and finishing on logout come from ActivityDelegateBase.
 */
package io.cens.android.app.core.hooks;

import android.app.Activity;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

/**
 * A delegate to monitor and supply analytics for an activity.
 */
public class AnalyticsActivityDelegate extends ActivityDelegateBase {

  private final IAnalyticsTracker mTracker;
  private final String mScreenName;

  /**
   * Builder.build is the only way in; screenName stays null if setScreenName was never called.
   */
  private AnalyticsActivityDelegate(Builder builder) {
    super(builder.activity);
    mTracker = builder.tracker;
    mScreenName = builder.screenName;
  }

  @Override
  public void onStart() {
    // Runs on every onStart, so each return to the activity sends another screen event.
    super.onStart();

    // Send the specified analytics event
    mTracker.sendScreenEvent(mScreenName);
  }

  public static class Builder {
    private final Activity activity;
    private final IAnalyticsTracker tracker;
    private String screenName;

    public Builder(Activity activity, IAnalyticsTracker tracker) {
      this.activity = activity;
      this.tracker = tracker;
    }

    /**
     * Returns the same builder so calls can be chained before build().
     */
    public Builder setScreenName(String screenName) {
      this.screenName = screenName;
      return this;
    }

    public AnalyticsActivityDelegate build() {
      return new AnalyticsActivityDelegate(this);
    }
  }
}
