/*
 * Settings screen: dependencies arrive through setupComponent, and onCreate fills the bound views
 * and styles the app bar. Click and text handlers wired by the view binding act on the shared
 * preferences. Each action button starts another screen, resets tutorials or asks to log out, and
 * the streak target field writes valid integers straight into preferences. The streak section is
 * shown only in internal environments.
 */
package io.cens.android.app.features.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.cens.android.app.CensioRouteActivity;
import io.cens.android.app.Environment;
import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.helper.LogoutHelper;
import io.cens.android.app.features.browser.PollockBrowser;
import io.cens.android.app.features.settings.travelmode.TravelModeActivity;
import io.cens.android.app.features.settings.uber.UberConnectActivity;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;

public class SettingsActivity extends ActivityBase {
    /**
     * Filled by SettingsActivity_MembersInjector; onCreate and onResume use preferences, so
     * injection must have run before them.
     */
    LogoutHelper logoutHelper;
    AppSharedPreferences preferences;
    @BindView(R.id.version_name)
    TextView mVersionName;
    @BindView(R.id.streak_target)
    View mStreakTargetContainer;
    @BindView(R.id.input_use_streak_target)
    EditText mUseStreakTarget;

    public SettingsActivity() {
        super();
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void setupComponent(final AppComponent appComponent) {
        appComponent.injectSettingsActivity(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // The version text is a hard-coded literal, not read from package info.
        mVersionName.setText("1.4.0");
        super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.getAppBar().setNavigationOnClickListener(NavigationClickListener.create(this));
        // Wrapping lets DrawableCompat tinting work across API levels. The wrapped drawable may be
        // a different object, so it must be set back as the navigation icon or the tint would not
        // show.
        final Drawable navigationIcon = android.support.v4.graphics.drawable.DrawableCompat.wrap(super.getAppBar().getNavigationIcon());
        android.support.v4.graphics.drawable.DrawableCompat.setTint(navigationIcon, color(R.color.colorPrimary));
        super.getAppBar().setNavigationIcon(navigationIcon);

        mStreakTargetContainer.setVisibility(Environment.isInternal() ? View.VISIBLE : View.GONE);
        // The same binding step that sets mUseStreakTarget also attaches its text watcher, so this
        // setText triggers onUseStreakTargetTextChanged, which writes the unchanged value back.
        mUseStreakTarget.setText(String.valueOf(preferences.getUseStreakTarget()));
    }

    @Override
    protected String getScreenName() {
        return "Settings";
    }

    @Override
    protected IAnalyticsTracker getAnalyticsTracker() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleUsage(preferences);
    }

    /**
     * This id list must match the switch below. An id bound here without a case does nothing, and
     * a case whose id is missing here is never reached.
     */
    @OnClick({R.id.action_reset_tutorials, R.id.action_signout, R.id.action_privacy, R.id.action_tos, R.id.action_travel_mode, R.id.action_connect_uber})
    void onActionClicked(final View view) {
        switch (view.getId()) {
            case R.id.action_connect_uber:
                startActivity(UberConnectActivity.createIntent(this));
                break;

            case R.id.action_travel_mode:
                startActivity(TravelModeActivity.createIntent(this));
                break;

            case R.id.action_tos:
                startActivity(PollockBrowser.createIntent(this, getString(R.string.terms_of_use_url), getString(R.string.terms)));
                break;

            case R.id.action_privacy:
                startActivity(PollockBrowser.createIntent(this, getString(R.string.privacy_policy_url), getString(R.string.settings_privacy_policy)));
                break;

            case R.id.action_reset_tutorials:
                // Resets the stored tutorial state, then confirms with a snackbar.
                preferences.resetTutorials();
                showSnackBar(R.string.settings_tutorials_reset);
                break;

            case R.id.action_signout:
                // Logout goes through the helper's confirmation; the route activity intent is
                // handed along rather than started here.
                logoutHelper.confirmLogout(this, CensioRouteActivity.createIntent(this));
                break;
        }
    }

    @OnTextChanged(R.id.input_use_streak_target)
    void onUseStreakTargetTextChanged(final CharSequence text) {
        // Empty input is ignored, so clearing the field keeps the stored target. isDigitsOnly
        // rejects signs, so "-3" never reaches parsing, while "25" stores 25.
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
            try {
                // For example "99999999999" passes the digit check but makes Integer.valueOf
                // throw.
                preferences.setUseStreakTarget(Integer.valueOf(text.toString()));
            } catch (final NumberFormatException ignored) {
                // Out of int range; keep the last valid value.
            }
        }
    }
}
