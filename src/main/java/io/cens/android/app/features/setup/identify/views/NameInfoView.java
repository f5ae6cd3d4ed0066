/*
 * Name step. Every non-empty change saves the text to preferences as the sign-up name, which
 * FamilyRoleView later reads, and Next requests step 3. refreshContent restores the stored name
 * and sets Next from whether the field is empty.
 */
package io.cens.android.app.features.setup.identify.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.family.R;

public class NameInfoView extends BaseIdentifyView {

    @BindView(R.id.userinfo_name_input)
    EditText mUserName;

    @BindView(R.id.action_verify_next)
    Button mActionNext;

    String enteredName;

    public NameInfoView(AppSharedPreferences preferences, IdentifyPresenter identifyController, IAnalyticsTracker analytics,
                        Context context) {
        super(preferences, identifyController, analytics, context);
    }

    @Override
    public final void start() {

    }

    @Override
    public final void stop() {

    }

    public final void refreshContent() {
        // setText also fires onNameChanged, which sends the Entered Name event and stores the
        // same value again when it is non-empty.
        mUserName.setText(preferences.getDriverNameSignup());
        // Runs after the setText callback and gives the same result, since both test only
        // emptiness; for example, a stored "Ann" enables Next.
        mActionNext.setEnabled(!TextUtils.isEmpty(mUserName.getText()));
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.userinfo_name_input)
    void onNameChanged(CharSequence text) {
        if (text.length() != 0) {
            analytics.sendEvent("Entered Name", "Log In");
        }

        // Clearing the field does not erase the stored value, so the last non-empty name stays
        // saved for later steps.
        if (text.length() != 0) {
            preferences.setDriverNameSignup(String.valueOf(text));
        }

        mActionNext.setEnabled(text.length() != 0);
    }

    @OnClick(R.id.action_verify_next)
    void onNextClicked() {
        // Kept only in this field; later steps use the name that onNameChanged saved to
        // preferences.
        enteredName = mUserName.getText().toString();
        identifyController.navigateToStep(3);
        analytics.sendTapEvent("Log In", "Continue");
    }


}
