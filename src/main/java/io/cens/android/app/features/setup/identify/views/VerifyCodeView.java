/*
 * Runs a four-character code entry in which keystrokes go into one hidden field and four boxes
 * only display them. Tapping any box focuses the hidden field and opens the keyboard.
 * onHiddenChanged mirrors each change of the hidden text into the boxes and moves the underline
 * highlight. Once all four boxes hold a character, it also builds enteredCode and enables next.
 * Next hands enteredCode to the identify controller, and resend clears every box before asking the
 * controller for a new code. The highlighted underline is drawn in the primary colour at 2 dp and
 * the rest in grey_500 at 1 dp.
 */
package io.cens.android.app.features.setup.identify.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.family.R;

public class VerifyCodeView extends BaseIdentifyView {

  /**
   * Fetched once in the constructor and used only by showKeyboard.
   */
  private InputMethodManager inputMethodManager;
  /**
   * The code that next sends: four trimmed characters when all boxes are filled, otherwise an
   * empty string; it stays null until the hidden text first changes.
   */
  private String enteredCode;

  @BindView(R.id.verify_code_title)
  TextView mTitle;
  /**
   * The only field that takes typing; the four code boxes just show its characters.
   */
  @BindView(R.id.hidden)
  EditText mHidden;
  @BindView(R.id.code_holder)
  LinearLayout mHolder;
  @BindView(R.id.code_1)
  EditText mCode1;
  @BindView(R.id.code_1_highlight)
  View mCode1Highlight;
  @BindView(R.id.code_2)
  EditText mCode2;
  @BindView(R.id.code_2_highlight)
  View mCode2Highlight;
  @BindView(R.id.code_3)
  EditText mCode3;
  @BindView(R.id.code_3_highlight)
  View mCode3Highlight;
  @BindView(R.id.code_4)
  EditText mCode4;
  @BindView(R.id.code_4_highlight)
  View mCode4Highlight;
  /**
   * Enabled only by onHiddenChanged when enteredCode has exactly four characters; clearCode and
   * any shorter text disable it.
   */
  @BindView(R.id.action_verify_next)
  Button mActionNext;

  public VerifyCodeView(IdentifyPresenter presenter, IAnalyticsTracker analytics, Context context) {
    super(presenter, analytics, context);
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  @Override
  public final void start() {

  }

  @Override
  public final void stop() {

  }

  @OnClick(R.id.action_resend_code)
  void onResendLinkClicked() {
    // Cleared before resending, so the boxes start empty when the step is shown again.
    clearCode();
    identifyController.resendConfirmationCode();
    analytics.sendTapEvent("Log In", "Resend Code");
  }

  @OnClick(R.id.action_verify_next)
  void onNextClicked() {
    // Sends whatever onHiddenChanged last stored; the button is enabled only when that value is
    // four characters long.
    identifyController.onConfirmationCodeEntered(enteredCode);
    analytics.sendTapEvent("Log In", "Continue");
  }

  @OnClick({R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4})
  void onCodeClicked() {
    Logger.d("VerifyCodeView", "********** Code Clicked **********");
    // Focus moves to the hidden field first because showSoftInput targets it and the keyboard is
    // shown for the focused view.
    mHidden.requestFocus();
    showKeyboard();
  }

  // The hidden field receives the typed digits; each digit is mirrored into its own box
  @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.hidden)
  void onHiddenChanged(CharSequence s) {
    // Each case writes every character up to the newest and clears the boxes after it, so a pasted
    // code fills all its boxes at once. Typing "1", "12", "123" fills boxes in order, and deleting
    // from "123" to "12" clears box 3. Text longer than 4 leaves the boxes unchanged.
    switch (s.length()) {
      // Only box 1 is cleared, since dropping to zero characters means only the first box held
      // text. highlightCodeBox(0) matches no case, so the underlines stay as they were.
      case 0:
        //Clear
        mCode1.setText("");
        highlightCodeBox(0);
        break;
      case 1:
        // Here s holds a single character, so the whole sequence can be set directly.
        mCode1.setText(s);
        mCode2.setText("");
        mCode3.setText("");
        mCode4.setText("");
        // The highlight follows the box with the newest character, not the next empty one: with
        // one character, box 1 is underlined.
        highlightCodeBox(1);
        break;
      case 2:
        mCode1.setText(String.valueOf(s.charAt(0)));
        mCode2.setText(String.valueOf(s.charAt(1)));
        mCode3.setText("");
        mCode4.setText("");
        highlightCodeBox(2);
        break;
      case 3:
        mCode1.setText(String.valueOf(s.charAt(0)));
        mCode2.setText(String.valueOf(s.charAt(1)));
        mCode3.setText(String.valueOf(s.charAt(2)));
        mCode4.setText("");
        highlightCodeBox(3);
        break;
      case 4:
        mCode1.setText(String.valueOf(s.charAt(0)));
        mCode2.setText(String.valueOf(s.charAt(1)));
        mCode3.setText(String.valueOf(s.charAt(2)));
        mCode4.setText(String.valueOf(s.charAt(3)));
        highlightCodeBox(4);
        break;
      default:
        break;

    }

    // All four boxes are filled: build the code and enable the next button
    if (!TextUtils.isEmpty(mCode1.getText())
        && !TextUtils.isEmpty(mCode2.getText())
        && !TextUtils.isEmpty(mCode3.getText())
        && !TextUtils.isEmpty(mCode4.getText())) {
      // Sent on every change that leaves all four boxes filled, not only the first time.
      analytics.sendEvent("Entered Code", "Log In");
      // Each box is trimmed, so a box holding a space adds nothing: hidden text "12 4" builds
      // "124", which has length 3, and next stays disabled.
      enteredCode = mCode1.getText().toString().trim()
          + mCode2.getText().toString().trim()
          + mCode3.getText().toString().trim()
          + mCode4.getText().toString().trim();
      mActionNext.setEnabled(enteredCode.length() == 4);
    } else {
      mActionNext.setEnabled(false);
      // Reset so the stored code never outlives a partly emptied set of boxes.
      enteredCode = "";
    }
  }

  /**
   * Empties the hidden field and every box, restores the underlines to the box 1 state and
   * disables next; the underline styling matches highlightCodeBox(1).
   */
  public final void clearCode() {
    // The hidden field is cleared first so that it and the boxes agree; clearing only the boxes
    // would let the next keystroke bring back the old characters from the hidden text.
    mHidden.getText().clear();
    mCode1.getText().clear();
    mCode2.getText().clear();
    mCode3.getText().clear();
    mCode4.getText().clear();
    mCode1Highlight.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
        mCode1Highlight.getLayoutParams();
    // The selected underline gets 2.0 passed to dipToPx and the others get 1.0, which makes it the
    // thicker bar.
    layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 2.0F);
    // Setting the params back triggers a new layout; changing the height on the existing object
    // alone would not.
    mCode1Highlight.setLayoutParams(layoutParams);
    mCode1Highlight.invalidate();
    mCode2Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
    layoutParams = (LinearLayout.LayoutParams)
        mCode2Highlight.getLayoutParams();
    layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
    mCode2Highlight.setLayoutParams(layoutParams);
    mCode2Highlight.invalidate();
    mCode3Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
    layoutParams = (LinearLayout.LayoutParams)
        mCode3Highlight.getLayoutParams();
    layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
    mCode3Highlight.setLayoutParams(layoutParams);
    mCode3Highlight.invalidate();
    mCode4Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
    layoutParams = (LinearLayout.LayoutParams)
        mCode4Highlight.getLayoutParams();
    layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
    mCode4Highlight.setLayoutParams(layoutParams);
    mCode4Highlight.invalidate();

    // The boxes are empty now, so next stays off until four characters are typed again.
    mActionNext.setEnabled(false);
  }

  /**
   * Puts the phone number into the title through a format string resource.
   */
  public final void setPhoneTitle(String phone) {
    mTitle.setText(context.getString(R.string.signup_verify_code_title_format, phone));
  }

  /**
   * Requests the keyboard for the hidden field with SHOW_IMPLICIT; the request only takes effect
   * when that field has focus, which onCodeClicked arranges.
   */
  public final void showKeyboard() {
    inputMethodManager.showSoftInput(mHidden, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Highlights the underline of box num, from 1 to 4, and resets the other three; any other value,
   * such as the 0 sent for empty text, changes nothing. For num 3, boxes 1, 2 and 4 get grey 1 dp
   * bars and box 3 gets a primary 2 dp bar.
   */
  private void highlightCodeBox(int num) {
    switch (num) {
      case 1:
        mCode1Highlight.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        // layoutParams is declared in case 1, but the whole switch is one scope, so later cases
        // reuse it after assigning it; moving or dropping case 1 stops the other cases from
        // compiling.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
            mCode1Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 2.0F);
        mCode1Highlight.setLayoutParams(layoutParams);
        mCode1Highlight.invalidate();
        mCode2Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode2Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode2Highlight.setLayoutParams(layoutParams);
        mCode2Highlight.invalidate();
        mCode3Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode3Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode3Highlight.setLayoutParams(layoutParams);
        mCode3Highlight.invalidate();
        mCode4Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode4Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode4Highlight.setLayoutParams(layoutParams);
        mCode4Highlight.invalidate();
        break;
      case 2:
        // Each case repeats the same four steps per box (colour, height, setLayoutParams,
        // invalidate) and differs only in which box gets the primary colour and 2 dp.
        mCode1Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode1Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode1Highlight.setLayoutParams(layoutParams);
        mCode1Highlight.invalidate();
        mCode2Highlight.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        layoutParams = (LinearLayout.LayoutParams)
            mCode2Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 2.0F);
        mCode2Highlight.setLayoutParams(layoutParams);
        mCode2Highlight.invalidate();
        mCode3Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode3Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode3Highlight.setLayoutParams(layoutParams);
        mCode3Highlight.invalidate();
        mCode4Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode4Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode4Highlight.setLayoutParams(layoutParams);
        mCode4Highlight.invalidate();
        break;
      case 3:
        mCode1Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode1Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode1Highlight.setLayoutParams(layoutParams);
        mCode1Highlight.invalidate();
        mCode2Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode2Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode2Highlight.setLayoutParams(layoutParams);
        mCode2Highlight.invalidate();
        mCode3Highlight.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        layoutParams = (LinearLayout.LayoutParams)
            mCode3Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 2.0F);
        mCode3Highlight.setLayoutParams(layoutParams);
        mCode3Highlight.invalidate();
        mCode4Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode4Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode4Highlight.setLayoutParams(layoutParams);
        mCode4Highlight.invalidate();
        break;
      case 4:
        mCode1Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode1Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode1Highlight.setLayoutParams(layoutParams);
        mCode1Highlight.invalidate();
        mCode2Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode2Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode2Highlight.setLayoutParams(layoutParams);
        mCode2Highlight.invalidate();
        mCode3Highlight.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
        layoutParams = (LinearLayout.LayoutParams)
            mCode3Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 1.0F);
        mCode3Highlight.setLayoutParams(layoutParams);
        mCode3Highlight.invalidate();
        mCode4Highlight.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        layoutParams = (LinearLayout.LayoutParams)
            mCode4Highlight.getLayoutParams();
        layoutParams.height = com.ftinc.kit.util.Utils.dipToPx(context, 2.0F);
        mCode4Highlight.setLayoutParams(layoutParams);
        mCode4Highlight.invalidate();
        break;
      default:
        break;
    }
  }
}
