/*
 * Family role step. The three radio options set role, and Next registers the driver using the
 * email, sign-up name and team code that earlier steps saved in preferences. start attaches a
 * listener, built with this view, to each option. onFamilyRoleSelected maps a checked option to
 * PARENT, TEEN or OTHER and enables Next.
 */
package io.cens.android.app.features.setup.identify.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.models.FamilyRole;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.family.R;

import java.util.Date;

public class FamilyRoleView extends BaseIdentifyView {

    @BindView(R.id.action_verify_next)
    public Button nextButton;

    /**
     * Starts as OTHER, and only onFamilyRoleSelected changes it, so registering without a pick
     * sends OTHER's value.
     */
    private FamilyRole role = FamilyRole.OTHER;

    @BindView(R.id.family_role_options)
    public RadioGroup familyRoleOptions;

    @BindView(R.id.family_role_parent_option)
    RadioButton parentOption;

    @BindView(R.id.family_role_teen_option)
    RadioButton teenOption;

    @BindView(R.id.family_role_other_option)
    RadioButton otherOption;

    public FamilyRoleView(AppSharedPreferences preferences, IdentifyPresenter controller,
                          IAnalyticsTracker analytics,
                          Context context) {
        super(preferences, controller, analytics, context);
    }

    @Override
    public final void start() {
        parentOption.setOnClickListener(FamilyRoleSelectedListener.create(this));
        teenOption.setOnClickListener(FamilyRoleSelectedListener2.create(this));
        otherOption.setOnClickListener(FamilyRoleSelectedListener3.create(this));
    }

    @Override
    public final void stop() {

    }

    @OnClick(R.id.action_verify_next)
    void onNextClicked() {
        // Register with the stored sign-up values and an epoch date
        String driverEmail = preferences.getDriverEmail();
        String driverNameSignup = preferences.getDriverNameSignup();
        // The sign-up name is copied to the stored driver name before registration starts, so it
        // persists even if registration fails.
        preferences.setDriverName(driverNameSignup);
        String teamCode = preferences.getTeamCode();
        identifyController.registerDriver(
                driverEmail, driverNameSignup, new Date(0L), teamCode, role.getValue());
    }

    public void onFamilyRoleSelected(View view) {
        // Anything but a checked RadioButton changes nothing. For example, a plain View gives
        // checked false, so role and the button stay as they were.
        final boolean checked = view instanceof RadioButton && ((RadioButton)view).isChecked();
        if (checked) {
            switch (view.getId()) {
                case R.id.family_role_parent_option:
                    role = FamilyRole.PARENT;
                    break;
                case R.id.family_role_teen_option:
                    role = FamilyRole.TEEN;
                    break;
                // Any other id, including the other option's, falls back to OTHER.
                default:
                    role = FamilyRole.OTHER;
            }
            // Once a role is picked, Next stays enabled; nothing in this class disables it again.
            nextButton.setEnabled(true);
        }
    }
}
