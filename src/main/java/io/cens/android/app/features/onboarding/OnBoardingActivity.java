/*
 * Onboarding screen where the user grants phone state and fine location permissions and turns on
 * location services before entering the app. The injected presenter drives it through the
 * OnboardingView callbacks, which enable or dim the continue button and switch the GPS row between
 * on and off. onResume resumes the presenter and re-checks permissions, onRequestPermissionsResult
 * re-checks after a prompt, and both then ask the presenter to refresh GPS state. Continue marks
 * the user onboarded and starts the routing activity.
 */
package io.cens.android.app.features.onboarding;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.utils.ActivityUtils;
import io.cens.android.app.core.utils.PermissionUtils;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.onboarding.uber.UberAuthActivity;
import io.cens.android.app.modules.AppComponent;
import io.cens.android.sdk.recording.IRecordingKit;
import io.cens.family.R;

public class OnBoardingActivity extends ActivityBase implements OnboardingView {
	/**
	 * Assigned by OnBoardingActivityMembersInjector during setupComponent; package-private so the
	 * injector can set it.
	 */
	OnBoardingPresenter presenter;

	AppSharedPreferences preferences;

	IAnalyticsTracker analyticsTracker;

	@BindView(R.id.setting_gps)
	RelativeLayout mSettingGps;

	@BindView(R.id.setting_gps_checkbox)
	TextView mSettingGpsCheckbox;

	@BindView(R.id.action_continue)
	Button mActionContinue;

	@BindView(R.id.onboarding_progress)
	ProgressBar mProgress;

	@BindView(R.id.setting_read_phone_permission)
	RelativeLayout mSettingReadPhonePermission;

	@BindView(R.id.setting_read_phone_permission_checkbox)
	TextView mSettingReadPhonePermissionCheckbox;

	@BindView(R.id.setting_fine_location_permission)
	RelativeLayout mSettingFineLocationPermission;

	@BindView(R.id.setting_fine_location_permission_checkbox)
	TextView mSettingFineLocationPermissionCheckbox;

	public OnBoardingActivity() { super(false);}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_identify, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The fraction item is hidden on every menu preparation except one made while preferences
		// still report first use.
		MenuItem item = menu.findItem(R.id.progress_fraction);
		item.setVisible(false);

		if (preferences.isFirstUse()) {
			mProgress.setVisibility(View.VISIBLE);

			mProgress.getProgressDrawable()
					.setColorFilter(getResources().getColor(R.color.colorPrimary),
							PorterDuff.Mode.SRC_IN);
			mProgress.setProgress(100);

			item.setVisible(true);
			item.setTitle(getString(R.string.progress_55));

			// Clearing the first-use flag here means a later preparation, such as after
			// invalidateOptionsMenu, hides the fraction item again.
			preferences.setIsNotFirstUse();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@SuppressWarnings("WeakerAccess")
    @Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first requested permission picks the dialog message; other permissions keep the
		// value 0.
		if (!PermissionUtils.handlePermissionResult(requestCode, grantResults)) {
			int message = 0;
			switch (permissions[0]) {
				case READ_PHONE_STATE:
					message = R.string.dialog_permission_denied_phone_message;
					break;
				case ACCESS_FINE_LOCATION:
					message = R.string.dialog_permission_denied_fine_location_message;
					break;
				default:
					break;
			}

			// show the permission failure dialog
			new AlertDialog.Builder(this).setTitle(R.string.permission_denied_dialog_title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, OkClickListener.getInstance())
					.show();
		}

		// Checkboxes are re-marked whatever the outcome, so a permission granted earlier stays
		// shown as activated.
		if (PermissionUtils.checkForPermission(this, READ_PHONE_STATE)) {
			markActivated(mSettingReadPhonePermissionCheckbox);
		}

		if (PermissionUtils.checkForPermission(this, ACCESS_FINE_LOCATION)) {
			markActivated(mSettingFineLocationPermissionCheckbox);
		}

		// update the gps status
		presenter.refreshGpsState();
	}

	@Override
	public final boolean isSetupComplete() {
		// True below Marshmallow (no runtime permissions), without checking permissions.
		return !com.ftinc.kit.util.BuildUtils.isMarshmallow() || PermissionUtils.checkForPermissions(this);
	}

	@Override
	public final void showContinueAction() {
		mActionContinue.setEnabled(true);
		mActionContinue.setAlpha(1.0f);
	}

	@Override
	public final void showSkipAction() {
		mActionContinue.setEnabled(false);
		mActionContinue.setAlpha(0.5f);
	}

	@Override
	public final void showRecordingPrompt() {
		mSettingGps.setVisibility(View.VISIBLE);
	}

	@Override
	public final void showRecordingOn() {
		markActivated(mSettingGpsCheckbox);
	}

	@Override
	public final void showRecordingOff() {
		// Restores the enable label and inactive background, undoing markActivated for the GPS
		// row.
		mSettingGpsCheckbox.setText(R.string.enable);
		mSettingGpsCheckbox.setBackgroundResource(R.drawable.dr_button_inactive);
	}

	public static Intent createIntent(Context ctx) { return new Intent(ctx, OnBoardingActivity.class); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboarding);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The presenter resumes before the permission rows are refreshed below.
		presenter.resume();

		// setup the button activations
		if (com.ftinc.kit.util.BuildUtils.isMarshmallow()) {
			mSettingReadPhonePermission.setVisibility(View.VISIBLE);
			mSettingFineLocationPermission.setVisibility(View.VISIBLE);

			// check that permissions have been granted
			if (PermissionUtils.checkForPermission(this, READ_PHONE_STATE)) {
				markActivated(mSettingReadPhonePermissionCheckbox);
			}

			if (PermissionUtils.checkForPermission(this, ACCESS_FINE_LOCATION)) {
				markActivated(mSettingFineLocationPermissionCheckbox);
			}

			// check the gps state
			presenter.refreshGpsState();
		}

		handleUsage(preferences);
	}

	@Override
	protected void onPause() {
		// The presenter is paused before the base class pauses, the reverse of the order in
		// onResume.
		presenter.pause();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only a successful result for request code 0 is handled; the authorization code read from
		// the returned intent goes to the presenter.
		if (resultCode == RESULT_OK && requestCode == 0) {
			String authorizationCode = UberAuthActivity.getAuthorizationCode(intent);
			presenter.onUberAuthCode(authorizationCode);
		}
	}

	@Override
	protected void setupComponent(AppComponent component) {
		// Must run before the presenter, preferences or tracker are used, since this is where they
		// are injected.
		component.plusOnboarding(new OnBoardingModule(this)).inject(this);
	}

	@Override
	protected IAnalyticsTracker getAnalyticsTracker() {
		return analyticsTracker;
	}

	@Override
	protected String getScreenName() {
		// Fixed screen label sent with analytics.
		return "Capability Permissions";
	}

	@SuppressWarnings("WeakerAccess")
    @OnClick(R.id.action_continue)
	void onContinueClicked() {
		// Onboarded is stored before the next activity starts, so the flag is saved even if this
		// screen is finished right away.
		preferences.setIsOnboarded();

		// mark the analytics
		getAnalyticsTracker().sendTapEvent("Onboarding", "Continue");

		// start the app
		ActivityUtils.startActivity(this, CensioRouteActivity.createIntent(this), true);
	}

	@SuppressWarnings("WeakerAccess")
    @OnClick(R.id.setting_gps)
	void onGpsSettingClicked() {
		// Opens the system location settings; the GPS row is updated when the presenter refreshes
		// GPS state on return.
		ActivityUtils.startActivity(this, IRecordingKit.LOCATION_SETTING_INTENT);
		// mark the analytics
		getAnalyticsTracker().sendTapEvent("Onboarding", "Location Services");
	}

	@SuppressWarnings("WeakerAccess")
    @OnClick(R.id.setting_read_phone_permission)
	void onReadPhonePermissionClicked() {
		// check if we have permissions
		if (!PermissionUtils.checkForPermission(this, READ_PHONE_STATE)) {
			// prompt user to grant permissions
			PermissionUtils.requestPermission(this, READ_PHONE_STATE);
			getAnalyticsTracker().sendTapEvent("Onboarding", "Phone Permission");
		}
	}

	@SuppressWarnings("WeakerAccess")
    @OnClick(R.id.setting_fine_location_permission)
	void onFineLocationPermissionClicked() {
		// check if we have permissions
		if (!PermissionUtils.checkForPermission(this, ACCESS_FINE_LOCATION)) {
			// prompt user to grant permissions
			PermissionUtils.requestPermission(this, ACCESS_FINE_LOCATION);
			// mark the analytics
			getAnalyticsTracker().sendTapEvent("Onboarding", "Location Permission");
		}
	}

	// region: Private Helpers
	private static void markActivated(TextView tv) {
		tv.setText("");
		tv.setBackgroundResource(R.drawable.dr_button_activated);
	}
	// endregion
}
