/*
 * Runs the phone verification and account setup flow as a ViewFlipper of steps. Each step is
 * driven by a sub-view object that shares the injected presenter, the analytics tracker and this
 * activity. The IdentifyView methods are the entry points. showMessage records the step in mState
 * and sets the flipper child, title, analytics screen, keyboard and progress bar. mMinState and
 * mIsLogin come from intent extras, and all three state fields are saved across recreation, while
 * the presenter keeps its own state through restoreState and saveState. The back key and the
 * toolbar arrow both hand the current step to presenter.goBack instead of closing the activity.
 */
package io.cens.android.app.features.setup.identify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ftinc.kit.util.RxUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.core.Logger;
import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.utils.MediaUtils;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.setup.identify.views.EmailInfoView;
import io.cens.android.app.features.setup.identify.views.FamilyRoleView;
import io.cens.android.app.features.setup.identify.views.GroupSetupView;
import io.cens.android.app.features.setup.identify.views.NameInfoView;
import io.cens.android.app.features.setup.identify.views.PhotoInfoView;
import io.cens.android.app.features.setup.identify.views.UserInfoView;
import io.cens.android.app.features.setup.identify.views.VerifyCodeView;
import io.cens.android.app.features.setup.identify.views.VerifyPhoneView;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;

import java.util.List;

import javax.inject.Inject;

import pocketknife.BindExtra;
import pocketknife.NotRequired;
import pocketknife.SaveState;

public class IdentifyActivity extends ActivityBase implements View.OnClickListener, IdentifyView {
  private final static String TAG = "Identify Activity";

  /**
   * Plain intent with no extras, so mMinState and mIsLogin keep their defaults of -1 and false.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, IdentifyActivity.class);
  }

  /**
   * Same intent with only the login flag added, so mMinState stays -1.
   */
  public static Intent createLoginIntent(Context context) {
    Intent intent = createIntent(context);
    intent.putExtra("io.cens.android.app.intent.EXTRA_IS_LOGIN", true);
    return intent;
  }

  @BindView(R.id.onboarding_progress)
  ProgressBar mProgress;
  @BindView(R.id.flipper)
  ViewFlipper mViewFlipper;

  @Inject
  IdentifyPresenter presenter;

  @Inject
  IAnalyticsTracker analyticsTracker;

  @Inject
  AppSharedPreferences preferences;

  /**
   * -1 means the flow starts from the beginning. Any other value is the step shown first in
   * onCreate, and steps at or below it get no back arrow.
   */
  @BindExtra("io.cens.android.app.intent.EXTRA_MIN_STATE")
  @SaveState @NotRequired
  int mMinState = -1;

  @BindExtra("io.cens.android.app.intent.EXTRA_IS_LOGIN")
  @SaveState @NotRequired
  boolean mIsLogin = false;

  /**
   * Index of the current step, which is also the ViewFlipper child index for steps 0 to 7; step 9
   * reuses child 7 and step 8 leaves the activity.
   */
  @SaveState
  int mState = 0;

  private VerifyPhoneView verifyPhoneView;
  private VerifyCodeView verifyCodeView;
  private UserInfoView userInfoView;
  private NameInfoView nameInfoView;
  private PhotoInfoView photoInfoView;
  private EmailInfoView emailInfoView;
  private FamilyRoleView familyRoleView;
  private GroupSetupView groupSetupView;

  /**
   * Null until onPrepareOptionsMenu runs, hence the null checks before each setTitle.
   */
  private MenuItem progressMenuItem;
  /**
   * The email step's own layout, found by the signup_userinfo_email id; collapseTeamCodePanel
   * drives it.
   */
  private SlidingUpPanelLayout slidingPanel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_identify);

    // Show or hide arrow based on where we start flow from
    getSupportActionBar().setDisplayHomeAsUpEnabled(mMinState == -1);

    // Track first viewed page
    getAnalyticsTracker().sendScreenEvent("Enter Phone Number");

    // Set the title and the navigation click handler
    getSupportActionBar().setTitle(R.string.title_verification);
    // The toolbar arrow calls onClick, which steps back through the presenter instead of
    // finishing.
    this.getAppBar().setNavigationOnClickListener(this);

    // Get the Sliding Up Panel
    slidingPanel = ButterKnife.findById(this, R.id.signup_userinfo_email);
    // Only EXPANDED and COLLAPSED are handled; dragging and other states leave the arrow and focus
    // as they are. Each handled state moves focus and the keyboard to the field that is now in
    // view.
    slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
      @Override
      public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        ImageView arrow = (ImageView) panel.findViewById(R.id.team_code_pull_arrow);

        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
          // Change the arrow to pointing down
          arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
          // Change the Focus to the EditText in the EXPANDED slide
          mViewFlipper.getCurrentView().findViewById(R.id.team_code).requestFocus();
          showKeyboard(mViewFlipper.getCurrentView().findViewById(R.id.team_code));
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
          // Change the arrow to pointing up
          arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
          // Change the Focus to the View under the Sliding Panel
          mViewFlipper.getCurrentView().findViewById(R.id.userinfo_email_input).requestFocus();
          showKeyboard(mViewFlipper.getCurrentView().findViewById(R.id.userinfo_email_input));
        }
      }
    });

    // Init sub views
    verifyPhoneView = new VerifyPhoneView(presenter, analyticsTracker, this);
    verifyCodeView = new VerifyCodeView(presenter, analyticsTracker, this);
    nameInfoView = new NameInfoView(preferences, presenter, analyticsTracker, this);
    photoInfoView = new PhotoInfoView(presenter, analyticsTracker, this);
    emailInfoView = new EmailInfoView(preferences, presenter, analyticsTracker, this);
    familyRoleView = new FamilyRoleView(preferences, presenter, analyticsTracker, this);
    userInfoView = new UserInfoView(presenter, analyticsTracker, this);
    groupSetupView = new GroupSetupView(presenter, analyticsTracker, this);

    // Each sub-view attaches to its own flipper child, found by id, before showMessage below calls
    // into them.
    verifyPhoneView.attach(ButterKnife.findById(this, R.id.verify_phone));
    verifyCodeView.attach(ButterKnife.findById(this, R.id.verify_code));
    nameInfoView.attach(ButterKnife.findById(this, R.id.signup_userinfo_name));
    photoInfoView.attach(ButterKnife.findById(this, R.id.signup_userinfo_photo));
    emailInfoView.attach(ButterKnife.findById(this, R.id.signup_userinfo_email));
    familyRoleView.attach(ButterKnife.findById(this, R.id.signup_family_role));
    userInfoView.attach(ButterKnife.findById(this, R.id.signup_userinfo));
    groupSetupView.attach(ButterKnife.findById(this, R.id.signup_groupsetup));

    // Setup presenter
    presenter.restoreState(savedInstanceState);

    // A start step from the intent wins over a restored mState. For example, mMinState 7 shows
    // group setup and loads pending invitations, while mMinState -1 with a saved mState of 3
    // reopens the photo step. With neither, the flipper stays on child 0, the phone step.
    if (mMinState != -1) {
      showMessage(mMinState);

      if (mMinState == 7) {
        presenter.loadGroupInvitations();
      }
    } else if (mState > 0) {
      showMessage(mState);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The presenter writes its own state into the same bundle, which restoreState reads back in
    // onCreate.
    presenter.saveState(outState);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The picked file is handled on the work schedulers and is bound to the activity lifecycle; a
    // failure only shows its message in a snack bar.
    super.onActivityResult(requestCode, resultCode, data);

    // If we selected a new image from gallery or camera, update the profile view
    MediaUtils.handleActivityResult(this, resultCode, requestCode, data)
        .compose(RxUtils.applyWorkSchedulers())
        .compose(bindToLifecycle())
        .subscribe(file -> {
              // Turns on the photo step's spinner before handing the file to showAvatar.
              photoInfoView.mLoading.setVisibility(View.VISIBLE);
              photoInfoView.showAvatar(file);
            }, throwable -> showSnackBar(throwable.getLocalizedMessage())
        );
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_identify, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Init the Onboarding Process Bar
    mProgress.setVisibility(View.INVISIBLE);
    // Stored for updateProgress and showMessage, which skip the title while this is still null.
    progressMenuItem = menu.findItem(R.id.progress_fraction);
    progressMenuItem.setTitle("");

    // Start the onboarding flow
    presenter.start();

    return super.onPrepareOptionsMenu(menu);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Each sub-view attached in onCreate is detached here.
    verifyPhoneView.detach();
    verifyCodeView.detach();
    userInfoView.detach();
    groupSetupView.detach();
    nameInfoView.detach();
    photoInfoView.detach();
    emailInfoView.detach();
    familyRoleView.detach();
  }

  /**
   * Does not call super, so the back key never finishes the activity on its own; the presenter
   * receives the current step instead.
   */
  @Override public void onBackPressed() {
    // Pop back to previous view if in onboarding flow
    presenter.goBack(mState);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    // The keyboard call below runs on every focus change while on step 1, the code entry step,
    // whether focus was gained or lost.
    super.onWindowFocusChanged(hasFocus);

    // Show keyboard when on confirmation code
    if (mState == 1) verifyCodeView.showKeyboard();
  }

  /**
   * Hides the keyboard for the window holding view; a null view is ignored.
   */
  private void hideKeyboard(View view) {
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  private void showKeyboard(View view) {
    // The cast comes before the null check, so view must be an EditText or null; a null view, such
    // as one for an id not found, does nothing.
    EditText text = (EditText) view;
    if (text != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(text, 0);
    }
  }

  // OnClick override to support back button operations
  @Override
  public void onClick(View v) {
    presenter.goBack(mState);
  }

  @Override
  protected void setupComponent(AppComponent appComponent) {
    // Fills the @Inject fields through a subcomponent built with an IdentifyModule for this
    // activity.
    appComponent.plusIdentify(new IdentifyModule(this)).inject(this);
  }

  @Override
  protected IAnalyticsTracker getAnalyticsTracker() {
    return analyticsTracker;
  }

  @Override
  protected String getScreenName() {
    return "";
  }

  /**
   * Sets mState first and then switches on it, so an unknown step changes only mState and the
   * arrow. hasHome is true in every case, so the arrow depends only on the final check, which
   * hides it when mState <= mMinState. For example, with mMinState 7, step 7 hides it and step 9
   * shows it; with mMinState -1 every step shows it.
   */
  @Override public final void showMessage(int state) {
    boolean hasHome = true;
    Logger.d(TAG, "************%s: %s************", "NAVIGATE TO", state);

    mState = state;

    switch (mState) {
      case 0:
        getAnalyticsTracker().sendScreenEvent("Enter Phone Number");
        getSupportActionBar().setTitle(R.string.title_verification);
        hasHome = true;

        verifyPhoneView.start();

        // Steps 0 to 6 use their own number as the flipper child index.
        mViewFlipper.setDisplayedChild(mState);
        mProgress.setVisibility(View.INVISIBLE);
        if (progressMenuItem != null) progressMenuItem.setTitle("");
        break;
      case 1:
        getAnalyticsTracker().sendScreenEvent("Enter Verification Code");
        getSupportActionBar().setTitle(R.string.title_verification);
        hasHome = true;

        // Clear out the login field
        preferences.setDriverNameSignup("");
        preferences.setDriverEmail("");
        preferences.setTeamCode("");

        // Clear out the previewCode
        verifyCodeView.clearCode();

        mViewFlipper.setDisplayedChild(mState);
        mProgress.setVisibility(View.INVISIBLE);
        if (progressMenuItem != null) progressMenuItem.setTitle("");

        break;
      case 2:
        getAnalyticsTracker().sendScreenEvent("Account Setup Name");
        getSupportActionBar().setTitle(R.string.your_name);
        hasHome = true;
        nameInfoView.refreshContent();

        mProgress.setVisibility(View.VISIBLE);
        mViewFlipper.setDisplayedChild(mState);
        showKeyboard(mViewFlipper.getCurrentView().findViewById(R.id.userinfo_name_input));
        updateProgress(25, R.string.progress_15);
        break;
      case 3:
        getAnalyticsTracker().sendScreenEvent("Account Setup Picture");
        getSupportActionBar().setTitle(R.string.express_yourself);
        hasHome = true;

        // Reset the photo step
        photoInfoView.mAvatar.setImageDrawable(null);
        photoInfoView.mActionNext.setEnabled(false);
        photoInfoView.mLoading.setVisibility(View.GONE);

        mProgress.setVisibility(View.VISIBLE);
        mViewFlipper.setDisplayedChild(mState);
        hideKeyboard(mViewFlipper.getCurrentView());
        updateProgress(50, R.string.progress_25);

        break;
      case 4:
        getAnalyticsTracker().sendScreenEvent("Account Setup Email");
        getSupportActionBar().setTitle(R.string.email);
        hasHome = true;
        emailInfoView.refreshContent();

        mProgress.setVisibility(View.VISIBLE);
        mViewFlipper.setDisplayedChild(mState);
        mViewFlipper.getCurrentView().findViewById(R.id.userinfo_email_input).requestFocus();
        showKeyboard(mViewFlipper.getCurrentView().findViewById(R.id.userinfo_email_input));
        updateProgress(75, R.string.progress_35);
        break;
      case 6:
        getAnalyticsTracker().sendScreenEvent("Account Setup family role");
        getSupportActionBar().setTitle(R.string.family_role_title);
        hasHome = true;

        // Only allow continuing once a role is picked
        familyRoleView.nextButton.setEnabled(familyRoleView.familyRoleOptions.getCheckedRadioButtonId() != -1);

        mProgress.setVisibility(View.VISIBLE);
        mViewFlipper.setDisplayedChild(mState);
        hideKeyboard(mViewFlipper.getCurrentView());
        updateProgress(100, R.string.progress_45);
        break;
      case 5:
        getAnalyticsTracker().sendScreenEvent("Create Profile");
        getSupportActionBar().setTitle(R.string.title_signup);
        hasHome = true;

        // Reset the profile form
        userInfoView.mInputEmail.getText().clear();
        userInfoView.mInputName.getText().clear();
        userInfoView.mAvatar.setImageDrawable(null);
        userInfoView.photoFile = null;
        userInfoView.mInputBirthday.getText().clear();
        userInfoView.mLoading.setVisibility(View.GONE);
        userInfoView.mProfileLoading.setVisibility(View.GONE);

        mViewFlipper.setDisplayedChild(mState);
        break;
      case 7:
        hasHome = true;
        getSupportActionBar().setTitle(R.string.title_group_setup);
        groupSetupView.refreshContent();

        // Steps 7 and 9 show the same group setup child and title; they differ only in how the
        // back arrow compares with mMinState.
        mViewFlipper.setDisplayedChild(7);
        break;
      case 8:
        // Step 8 ends the flow: it opens CensioRouteActivity and closes this one.
        startActivity(CensioRouteActivity.createIntent(this));
        finish();
        break;
      case 9:
        hasHome = true;
        getSupportActionBar().setTitle(R.string.title_group_setup);
        groupSetupView.refreshContent();

        mViewFlipper.setDisplayedChild(7);
        break;
      default:
        break;
    }

    // Show the back arrow according to the state
    getSupportActionBar().setDisplayHomeAsUpEnabled(mState <= mMinState ? false : hasHome);
  }

  /**
   * progressMenuItem is set only in onPrepareOptionsMenu; a state restored in onCreate comes
   * before it and only sets the bar.
   */
  private void updateProgress(int progress, int stringres) {
    // Callers pass 25, 50, 75 and 100 for steps 2, 3, 4 and 6 respectively.
    mProgress.setProgress(progress);
    if (progressMenuItem != null) progressMenuItem.setTitle(stringres);
  }

  /**
   * Step 0 falls into step 5, so it also shows userInfoView's spinner. Steps 7 and 9 share
   * groupSetupView. Keep this in step with hideLoading.
   */
  @Override public final void showLoading(int step) {
    switch (step) {
      case 0:
        verifyPhoneView.showLoading();
        // falls through
      case 5:
        userInfoView.mLoading.setVisibility(View.VISIBLE);
        break;
      case 7:
      case 9:
        groupSetupView.showLoading();
        break;
      default:
        break;
    }
  }

  /**
   * Mirrors showLoading, including the fall-through from 0 into 5.
   */
  @Override public final void hideLoading(int step) {
    switch (step) {
      case 0:
        verifyPhoneView.hideLoading();
        // falls through
      case 5:
        userInfoView.mLoading.setVisibility(View.GONE);
        break;
      case 7:
      case 9:
        groupSetupView.hideLoading();
        break;
      default:
        break;
    }
  }

  @Override public final void finishScreen() {
    // Finishes after any shared-element return transition rather than at once.
    supportFinishAfterTransition();
  }

  @Override public final void showPhotoOptions() {
    MediaUtils.showBottomSheetOptions(this);
  }

  @Override public final void showGroupInvitations(List<GroupInvitation> invitations) {
    groupSetupView.showGroupInvitations(invitations);
  }

  /**
   * The phone number is shown in the code step's title.
   */
  @Override public final void setPhoneTitle(String phone) {
    verifyCodeView.setPhoneTitle(phone);
  }

  /**
   * Formats only when argument is non-empty, and null counts as empty. For example, with the
   * format "Sent to %s", argument "42" gives "Sent to 42", while "" returns the raw string with %s
   * left in.
   */
  @Override public final String formatMessage(int formatStringResId, String argument) {
    return !TextUtils.isEmpty(argument)
        ? String.format(getString(formatStringResId), argument)
        : getString(formatStringResId);
  }

  @Override public final void collapseTeamCodePanel() {
    // Collapsing fires the panel listener, which turns the arrow up and moves focus and the
    // keyboard to the email input.
    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }
}
