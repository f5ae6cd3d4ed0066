/*
 * Welcome screen with a three-page pager. As the pages move, it cross-fades three stacked
 * background images and moves the active dot. An auto-scroll runnable advances the pager every
 * five seconds, going 0, 1, 2, 1, 0 and back, until the first touch on the pager cancels it for
 * good. Buttons open login identification, the terms of use or the privacy policy. The activity
 * finishes when a LoginEvent arrives over the default EventBus. The page callbacks share
 * selectedPosition; the runnable keeps its own currentPage and scrollingForward. onCreate
 * registers with the bus and posts the first slide, and onDestroy undoes both.
 */
package io.cens.android.app.features.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.cens.android.app.core.events.LoginEvent;
import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.browser.PollockBrowser;
import io.cens.android.app.features.setup.pager.ParallaxPageTransformer;
import io.cens.android.app.features.setup.pager.SetupScreenFragment;
import io.cens.android.app.features.setup.identify.IdentifyActivity;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetupActivity extends ActivityBase {

    /**
     * Filled by SetupActivityInjector; used to record the Let's Go tap.
     */
    IAnalyticsTracker analyticsTracker;

    /**
     * The three backgrounds are stacked, and their alphas are set so that at rest only the current
     * page's image shows.
     */
    @BindView(R.id.pager) ViewPager mPager;
    @BindView(R.id.background1) ImageView mBackground1;
    @BindView(R.id.background2) ImageView mBackground2;
    @BindView(R.id.background3) ImageView mBackground3;
    @BindView(R.id.dot_1) View mDot1;
    @BindView(R.id.dot_2) View mDot2;
    @BindView(R.id.dot_3) View mDot3;
    @BindView(R.id.action_lets_go) TextView mActionLetsGo;

    private PagerAdapter pagerAdapter;

    /**
     * The page the pager last came to rest on; it decides which pair of backgrounds fades during a
     * drag.
     */
    private int selectedPosition = 0;

    /**
     * Auto-scroll handler
     */
    Handler handler = new Handler();
    /**
     * Re-posts itself after each step, so one pending post keeps the auto-scroll going.
     */
    Runnable slideRunnable;
    /**
     * The auto-scroll's own page counter, kept within 0 to 2 by the direction flips in the
     * runnable.
     */
    int currentPage = 0;
    boolean scrollingForward = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        // Register for login events.
        EventBus.getDefault().register(this);

        pagerAdapter = new ScreensAdapter(getSupportFragmentManager());

        mPager.setAdapter(pagerAdapter);
        // false keeps the normal drawing order of pages while the parallax transformer moves their
        // contents.
        mPager.setPageTransformer(false, new ParallaxPageTransformer());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // A zero pixel offset means the pager is at rest on position, so that page is
                // recorded and only its background is made opaque.
                if (positionOffsetPixels == 0) {
                    selectedPosition = position;
                    switch (position) {
                        case 0:
                            mBackground1.setAlpha(1f);
                            mBackground2.setAlpha(0f);
                            mBackground3.setAlpha(0f);
                            break;
                        case 1:
                            mBackground1.setAlpha(0f);
                            mBackground2.setAlpha(1f);
                            mBackground3.setAlpha(0f);
                            break;
                        case 2:
                            mBackground1.setAlpha(0f);
                            mBackground2.setAlpha(0f);
                            mBackground3.setAlpha(1f);
                            break;
                    }
                } else {
                    // An offset outside (0, 1] is treated as 1, which shows the neighbouring
                    // page's background fully.
                    if (positionOffset <= 0 || positionOffset > 1) { positionOffset = 1f; }
                    // Dragging forward from page 0 at offset 0.5 gives background1 and background2
                    // alpha 0.5 each.
                    switch (selectedPosition) {
                        case 0:
                            mBackground1.setAlpha(1f - positionOffset);
                            mBackground2.setAlpha(positionOffset);
                            break;
                        case 1:
                            // From page 1, a drag back reports position 0, so backgrounds 1 and 2
                            // fade. At offset 0.3, background1 is 0.7 and background2 is 0.3. A
                            // drag forward reports position 1 and fades backgrounds 2 and 3
                            // instead.
                            if (selectedPosition != position) {
                                mBackground1.setAlpha(1f - positionOffset);
                                mBackground2.setAlpha(positionOffset);
                                mBackground3.setAlpha(0f);
                            } else {
                                mBackground1.setAlpha(0f);
                                mBackground2.setAlpha(1f - positionOffset);
                                mBackground3.setAlpha(positionOffset);
                            }
                            break;
                        case 2:
                            mBackground2.setAlpha(1f - positionOffset);
                            mBackground3.setAlpha(positionOffset);
                            break;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one dot gets the active drawable, matching the selected page.
                switch (position) {
                    case 0:
                        mDot1.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_active));
                        mDot2.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_inactive));
                        mDot3.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_inactive));
                        break;
                    case 1:
                        mDot1.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_inactive));
                        mDot2.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_active));
                        mDot3.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_inactive));
                        break;
                    case 2:
                        mDot1.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_inactive));
                        mDot2.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_inactive));
                        mDot3.setBackground(ContextCompat.getDrawable(SetupActivity.this, R.drawable.dr_circle_pager_active));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        slideRunnable = new Runnable() {
            @Override
            public void run() {

                // Flips direction at the ends. Starting from 0, successive runs move to 1, 2, then
                // 1, 0, then 1 again.
                if (currentPage == 0) {
                    scrollingForward = true;
                } else if (currentPage == 2) {
                    scrollingForward = false;
                }

                // Scroll forward or backward to next page
                if (scrollingForward) {
                    currentPage++;
                    mPager.setCurrentItem(currentPage);
                } else {
                    currentPage--;
                    mPager.setCurrentItem(currentPage);
                }

                // Schedule the next auto-scroll
                handler.postDelayed(slideRunnable, 5000);
            }
        };

        // The first slide happens five seconds after creation.
        handler.postDelayed(slideRunnable, 5000);

        // Listen for user to start scrolling, if they do, remove any auto-scrolling.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stop the auto-scroll.
                handler.removeCallbacks(slideRunnable);
                // Returning false leaves the touch to the pager, so the user's swipe still works.
                // Once removed, nothing posts the runnable again.
                return false;
            }
        });

        // Draw the layout behind a transparent status bar on supported devices.
        if(com.ftinc.kit.util.BuildUtils.isLollipop()) {
            // Lets the layout extend under the status bar, which is then made transparent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.transparent));
        }

    }

    @Override
    protected void onDestroy() {
        // Removing the pending slide stops it from running after destroy. Unregistering matches
        // the register call in onCreate.
        handler.removeCallbacks(slideRunnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.action_lets_go) void onLetsGoClicked(){
        Intent intent = IdentifyActivity.createLoginIntent(SetupActivity.this);
        startActivity(intent);
        // The tap event is sent after the next screen has been started.
        getAnalyticsTracker().sendTapEvent("Welcome", "Let's Go");
    }

    @OnClick(R.id.terms_of_use) void onTermsClicked(){
        // Opens the in-app browser with the terms address and title taken from string resources.
        Intent i = PollockBrowser.createIntent(this, getString(R.string.terms_of_use_url), getString(R.string.terms));
        startActivity(i);
    }

    @OnClick(R.id.privacy_policy) void onPolicyClicked(){
        Intent i = PollockBrowser.createIntent(this, getString(R.string.privacy_policy_url), getString(R.string.policy));
        startActivity(i);
    }

    /**
     * Delivered on the main thread, so finish is called there whenever any code posts a
     * LoginEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent e) {
        finish();
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    @Override
    protected String getScreenName() {
        return "Welcome";
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Fills analyticsTracker, which getAnalyticsTracker returns.
        appComponent.injectSetupActivity(this);
    }

    private final class ScreensAdapter extends FragmentPagerAdapter {

        public ScreensAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Builds a new fragment for the requested index. FragmentPagerAdapter asks for one
            // only when it has no fragment for that position yet.
            SetupScreenFragment screen = new SetupScreenFragment();
            Bundle b = new Bundle();
            // The fragment reads its page index from this argument key.
            b.putInt("io.cens.android.app.features.setup.pager.SetupScreenFragment.PAGE", index);
            screen.setArguments(b);
            return screen;
        }

        @Override
        public int getCount() {
            // Must stay 3 to match the cases 0 to 2 in the scroll and selection listeners and the
            // auto-scroll bounds.
            return 3;
        }

    }

}
