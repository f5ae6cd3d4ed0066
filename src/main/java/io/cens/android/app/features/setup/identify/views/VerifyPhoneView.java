/*
 * Collects a phone number with a country calling code and asks the identify controller to send a
 * confirmation code to it. start resets the step to the US prefix and flag and attaches a
 * formatting watcher. Picking a country swaps the flag, prefix and watcher and clears the number.
 * stop detaches the watcher and dismisses any open country dialog. The watcher also enables
 * continue, and the loading bar is shown and hidden through the ILoadView methods.
 */
package io.cens.android.app.features.setup.identify.views;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.cens.android.app.core.hooks.views.ILoadView;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.utils.PhoneUtil;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.family.R;


public class VerifyPhoneView extends BaseIdentifyView implements ILoadView {

  /**
   * Created on each tap of the country row and kept so the pick callback and stop can dismiss it.
   */
  private com.heetch.countrypicker.CountryPickerDialog countryDialog;
  /**
   * At most one watcher is attached at a time, since attachPhoneFormatter removes the previous one
   * before adding a new one.
   */
  private PhoneNumberWatcher phoneWatcher;

  @BindView(R.id.country_flag)
  ImageView mCountryFlag;
  @BindView(R.id.verify_phone_prefix)
  TextView mPhonePrefix;
  @BindView(R.id.input_verify_phone)
  EditText mInputPhoneNumber;
  @BindView(R.id.action_verify_continue)
  Button mActionContinue;
  @BindView(R.id.verify_loading)
  ProgressBar mLoading;

  public VerifyPhoneView(IdentifyPresenter presenter, IAnalyticsTracker analytics, Context context) {
    super(presenter, analytics, context);
  }

  @Override
  public final void start() {
    // Every start resets to +1 and the US flag and clears the number, and the formatter follows
    // the same US default.
    mPhonePrefix.setText("+1");
    mInputPhoneNumber.getText().clear();
    mCountryFlag.setImageResource(R.mipmap.us_flag);
    attachPhoneFormatter("US");
  }

  @Override
  public final void stop() {
    mInputPhoneNumber.removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    if (countryDialog != null) {
      countryDialog.dismiss();
      countryDialog = null;
    }
  }

  @Override
  public void showLoading() {
    mLoading.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    mLoading.setVisibility(View.GONE);
  }

  @OnClick(R.id.country_container)
  void onCountryClicked() {
    countryDialog = new com.heetch.countrypicker.CountryPickerDialog(context,
        (country, flagResId) -> {
      // A pick sets the flag and prefix, so dialing code 44 shows +44, and clears the number
      // because it was formatted for the old country.
      mCountryFlag.setImageResource(flagResId);
      mPhonePrefix.setText("+" + country.getDialingCode());
      mInputPhoneNumber.getText().clear();
      attachPhoneFormatter(country.getIsoCode());
      countryDialog.dismiss();
    });
    countryDialog.show();
  }

  @OnClick(R.id.action_verify_continue)
  void onContinueClicked() {
    // A number typed with its own "+" code is taken as typed; else the picked country's calling code
    // (the prefix, "+" included) goes before it.
    String phone = mInputPhoneNumber.getText().toString().trim();
    // For example, prefix +44 and typed 12345 give +4412345.
    phone = phone.startsWith("+") ? phone : mPhonePrefix.getText() + phone;
    try {
      // Any exception from the conversion or the send shows the invalid-number snackbar instead of
      // moving on.
      phone = PhoneUtil.getAsInternationalPhone(phone);
      identifyController.sendConfirmationCode(phone);
    } catch (Exception ex) {
      Snackbar.make(mActionContinue,
          R.string.error_invalid_international_phone,
          Snackbar.LENGTH_LONG)
          .show();
    }
    // Logged whether or not the number was accepted.
    analytics.sendTapEvent("Log In", "Send Code");
  }

  private void attachPhoneFormatter(String countryCode) {
    // The old watcher is removed first, because two formatters on one field would both rewrite the
    // text.
    if (phoneWatcher != null) {
      mInputPhoneNumber.removeTextChangedListener(phoneWatcher);
    }
    phoneWatcher = new PhoneNumberWatcher(countryCode);
    mInputPhoneNumber.addTextChangedListener(phoneWatcher);
  }

  // Formats the number for the given country and enables continue once anything is entered
  private final class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {

    private final String countryCode;

    public PhoneNumberWatcher(String countryCode) {
      super(countryCode);
      this.countryCode = countryCode;
    }

    @Override
    public final synchronized void afterTextChanged(final Editable s) {
      // The superclass formats first, so the length checked is that of the formatted text; any
      // single character enables continue, and the number itself is only checked on continue.
      super.afterTextChanged(s);
      mActionContinue.setEnabled(s.length() > 0);
    }
  }
}
