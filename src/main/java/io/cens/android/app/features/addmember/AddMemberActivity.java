/*
 * Screen for inviting a person into a group by phone number. Picking a country sets the dialing
 * prefix, the flag and the number formatting. Tapping send prefixes the typed number, passes it
 * through PhoneUtil.getAsInternationalPhone and hands it to the injected InviteSender. When the
 * sender reports success through sendInvitation, the screen opens an SMS carrying the invite
 * message for the group name, then closes. Views are bound by field, the group name comes from the
 * launch extra and saved state, and setupComponent injects the sender, tracker and preferences.
 */
package io.cens.android.app.features.addmember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core.utils.Tools;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.utils.PhoneUtil;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;


import pocketknife.BindExtra;
import pocketknife.SaveState;

public class AddMemberActivity extends ActivityBase implements AddMemberView {

  /**
   * The intent adapter reads mGroupName from this same key string, so the two must stay identical.
   */
  public static final String EXTRA_FAMILY_NAME =
      "io.cens.android.app.ui.screens.addmember.AddMemberActivity.EXTRA_FAMILY_NAME";

  /** The group to invite into; without it, the group selected on the map. */
  public static final String EXTRA_GROUP_ID =
      "io.cens.android.app.ui.screens.addmember.AddMemberActivity.EXTRA_GROUP_ID";

  @BindView(R.id.verify_phone_prefix)
  TextView mPhonePrefix;
  @BindView(R.id.input_phone)
  EditText mInputPhoneNumber;
  @BindView(R.id.country_flag)
  ImageView mCountryFlag;
  @BindView(R.id.loading)
  ProgressBar mLoading;
  @BindView(R.id.action_send_invite)
  Button mActionSendInvite;

  @BindExtra(EXTRA_FAMILY_NAME) @SaveState
  String mGroupName;

  private com.heetch.countrypicker.CountryPickerDialog countryPicker;
  /**
   * The formatter now attached to the phone input; sendInvitation also uses its country code to
   * format the SMS number.
   */
  private PhoneNumberWatcher phoneWatcher;

  IAnalyticsTracker analyticsTracker;
  InviteSender inviter;
  AppSharedPreferences preferences;

  public static Intent createIntent(Context context, String groupName) {
    Intent intent = new Intent(context, AddMemberActivity.class);
    intent.putExtra(EXTRA_FAMILY_NAME, groupName);
    return intent;
  }

  /**
   * getGroupId reads this extra back; with the two-argument form it is absent, so getGroupId
   * returns null.
   */
  public static Intent createIntent(Context context, String groupName, String groupId) {
    return createIntent(context, groupName).putExtra(EXTRA_GROUP_ID, groupId);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_member);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Actionbar
    getAppBar().setNavigationIcon(R.drawable.ic_clear_orange_24dp);
    getAppBar().setNavigationOnClickListener(FinishClickListener.create(this));

    // Defaults
    mPhonePrefix.setText("+1");
    mInputPhoneNumber.getText().clear();
    mCountryFlag.setImageResource(R.mipmap.us_flag);
    // The prefix and flag start as US, and formatting follows US until a country is picked.
    watchPhoneNumber("US");
  }

  @Override protected void onResume() {
    super.onResume();
    handleUsage(preferences);
  }

  @OnClick(R.id.action_send_invite)
  void onSendInviteClicked() {
    // Any exception thrown while converting or sending is printed and shown in a snack bar; the
    // tap event is recorded only when both calls return normally.
    try {
      String validPhone = PhoneUtil.getAsInternationalPhone(typedPhone());
      inviter.sendInvite("-", validPhone);
      getAnalyticsTracker().sendTapEvent("Groups", "Send Invitation");
    } catch (Exception e) {
      e.printStackTrace();
      showSnackBar(e.getLocalizedMessage());
    }
  }

  @OnClick(R.id.country_container)
  void onCountryClicked() {
    // On a pick, the number is cleared and the formatter replaced, so the next number typed
    // follows the chosen country's format.
    countryPicker = new com.heetch.countrypicker.CountryPickerDialog(this, (country, flagResId) -> {
      mCountryFlag.setImageResource(flagResId);
      mPhonePrefix.setText("+" + country.getDialingCode());
      mInputPhoneNumber.getText().clear();
      watchPhoneNumber(country.getIsoCode());
      countryPicker.dismiss();
    });
    countryPicker.show();
  }

  private void watchPhoneNumber(String countryCode) {
    // Drop the previous country's formatter so only one formats the input
    if (phoneWatcher != null) {
      mInputPhoneNumber.removeTextChangedListener(phoneWatcher);
    }
    phoneWatcher = new PhoneNumberWatcher(countryCode);
    mInputPhoneNumber.addTextChangedListener(phoneWatcher);
  }

  /**
   * Builds a subcomponent whose module holds this activity as the view; inject then fills inviter,
   * analyticsTracker and preferences.
   */
  @Override protected void setupComponent(AppComponent appComponent) {
    appComponent.plusAddMember(new AddMemberModule(this))
        .inject(this);
  }

  @Override protected IAnalyticsTracker getAnalyticsTracker() {
    return analyticsTracker;
  }

  @Override protected String getScreenName() {
    return "Add Group Member Manually";
  }

  /**
   * Null when the screen was started without a group id extra; ServerInviteSender then falls back
   * to the stored group id.
   */
  @Override public String getGroupId() {
    return getIntent().getStringExtra(EXTRA_GROUP_ID);
  }

  @Override public void showLoading() {
    mLoading.setVisibility(View.VISIBLE);
  }

  @Override public void hideLoading() {
    mLoading.setVisibility(View.GONE);
  }

  /**
   * The typed number with the picked country's calling code before it, e.g. "+44" and "7700900123"
   * give "+447700900123"; a number typed with its own "+" code is taken as typed.
   */
  private String typedPhone() {
    String typed = mInputPhoneNumber.getText().toString().trim();
    return typed.startsWith("+") ? typed : mPhonePrefix.getText().toString().trim().concat(typed);
  }

  /**
   * Runs after the server accepts the invite. The typed phone is formatted for the current
   * watcher's country, sent by SMS, and the screen closes.
   */
  @Override public final void sendInvitation() {
    String phone = typedPhone();
    // Before any country is picked, the watcher's code is the "US" set in onCreate.
    phone = PhoneNumberUtils
        .formatNumber(phone,phoneWatcher.countryCode);
    Tools.launchSms(this, phone, getString(R.string.sms_invite_message, mGroupName));
    supportFinishAfterTransition();
  }

  /**
   * Formats the input for one country as it is typed, and enables the send button only while the
   * field is non-empty.
   */
  private final class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {

    final String countryCode;

    public PhoneNumberWatcher(String countryCode) {
      super(countryCode);
      this.countryCode = countryCode;
    }

    @Override public final synchronized void afterTextChanged(Editable s) {
      super.afterTextChanged(s);
      // Clearing the field on a country pick runs this on the old watcher before it is removed,
      // which disables sending until a digit is typed.
      mActionSendInvite.setEnabled(s.length() > 0);
    }
  }
}
