/*
 * Email step of the identify flow. Each text change checks the input with Utils.isValidEmail,
 * saves valid text to preferences and enables Next only for a valid address. The team-code button
 * asks the presenter to verify and passes this view. The result comes back through
 * showTeamCodeConfirmed or showTeamCodeRejected, which set confirmedTeamCode. Next saves the email
 * and that code, then requests step 6. start registers a keyboard listener that moves the content
 * between a 16dp and a 32dp top margin.
 */
package io.cens.android.app.features.setup.identify.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ftinc.kit.util.Utils;

import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.utils.KeyboardUtils;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.family.R;

public class EmailInfoView extends BaseIdentifyView implements KeyboardUtils.KeyboardVisibilityListener {
    @BindView(R.id.userinfo_email_input)
    EditText userEmail;

    @BindView(R.id.action_verify_next)
    Button actionNext;

    @BindView(R.id.team_code)
    EditText teamCode;

    @BindView(R.id.team_code_confirm)
    Button teamCodeConfirm;
    @BindView(R.id.team_code_confirm_text)
    TextView teamCodeConfirmText;
    @BindView(R.id.team_code_confirm_icon)
    ImageView teamCodeConfirmIcon;

    @BindView(R.id.root)
    RelativeLayout rootChild;

    @BindView(R.id.email_content_holder)
    LinearLayout emailContentHolder;

    /**
     * Null until a verification result arrives, the given code after showTeamCodeConfirmed, and ""
     * after showTeamCodeRejected; onNextClicked saves whichever of these it holds.
     */
    protected String confirmedTeamCode;

    String enteredEmail;

    public EmailInfoView(AppSharedPreferences preferences, IdentifyPresenter identifyController, IAnalyticsTracker analytics,
                         Context context) {
        super(preferences, identifyController, analytics, context);
    }

    @Override
    public final void start() {
        // Registers this view so onKeyboardVisibilityChanged runs each time the keyboard shows or
        // hides over rootChild.
        KeyboardUtils.setKeyboardVisibilityListener(rootChild, this);
    }

    @Override
    public final void stop() {

    }

    public final void refreshContent() {
        userEmail.setText(preferences.getDriverEmail());
        // setText also fires onEmailChanged, which sets the button state again from the
        // restored text.
        actionNext.setEnabled(!TextUtils.isEmpty(userEmail.getText()));
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.userinfo_email_input)
    void onEmailChanged(CharSequence text) {
        // Every non-empty change is reported, so each keystroke sends another Entered Email event.
        if (text.length() != 0) {
            analytics.sendEvent("Entered Email", "Log In");
        }

        // The same Utils.isValidEmail test decides both whether the text is stored and whether Next is enabled.
        if (Utils.isValidEmail(text)) {
            // Text that fails the check is not saved, so typing past a valid address and then
            // making it invalid leaves the last valid text stored.
            preferences.setDriverEmail(String.valueOf(text));
        }

        actionNext.setEnabled(Utils.isValidEmail(text));
    }

    @OnClick(R.id.action_verify_next)
    void onNextClicked() {
        // Saves exactly what the field holds, replacing whatever onEmailChanged last stored.
        enteredEmail = userEmail.getText().toString();
        preferences.setDriverEmail(enteredEmail);
        preferences.setTeamCode(confirmedTeamCode);
        // Step numbers are the presenter's indices; this view always requests 6.
        identifyController.navigateToStep(6);
        analytics.sendTapEvent("Log In", "Continue");
    }

    @OnClick(R.id.team_code_confirm)
    void onTeamCodeConfirm() {
        // Passes this view so the presenter can call back showTeamCodeConfirmed or
        // showTeamCodeRejected on it.
        identifyController.verifyTeamCode(teamCode.getText().toString(), this);
    }

    /**
     * Marks the code as accepted. The confirm button stays disabled afterwards, because showTeamCodeRejected
     * does not re-enable it.
     */
    public final void showTeamCodeConfirmed(String text, String code) {
        teamCodeConfirmText.setText(text);
        teamCodeConfirmText.setTextColor(teamCodeConfirmText.getResources().getColor(R.color.green_300));
        teamCodeConfirmIcon.setImageResource(R.drawable.ic_done_black_24dp);
        teamCodeConfirmIcon.setColorFilter(Color.argb(0xFF, 66, 189, 65));
        teamCodeConfirmIcon.setVisibility(View.VISIBLE);
        teamCodeConfirm.setEnabled(false);
        confirmedTeamCode = code;
    }

    /**
     * Replaces any earlier accepted code with "", so a Next click after a rejection saves an empty
     * team code; the text and icon turn red.
     */
    public final void showTeamCodeRejected() {
        teamCodeConfirmText.setText(R.string.team_code_incorrect);
        teamCodeConfirmText.setTextColor(teamCodeConfirmText.getResources().getColor(R.color.red_300));
        teamCodeConfirmIcon.setImageResource(R.drawable.ic_clear_black_24dp);
        teamCodeConfirmIcon.setColorFilter(Color.argb(0xFF, 243, 108, 96));
        teamCodeConfirmIcon.setVisibility(View.VISIBLE);
        confirmedTeamCode = "";
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible) {
        // The two branches differ only in the top margin: 16dp while the keyboard is visible and
        // 32dp while it is hidden, each converted to pixels with the root's context.
        if (isVisible) {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) emailContentHolder.getLayoutParams();
            lp.topMargin = Utils.dipToPx(rootChild.getContext(), 16f);
            emailContentHolder.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) emailContentHolder.getLayoutParams();
            lp.topMargin = Utils.dipToPx(rootChild.getContext(), 32f);
            emailContentHolder.setLayoutParams(lp);
        }
    }
}
