/*
 * Collects the email, name and birth date for account setup and passes them to the identify
 * controller when continue is tapped. The birth date is kept only as text in the birthday field.
 * The date picker writes that text with dateFormat, and parseBirthDate reads it back with the same
 * format. The email and name listeners and the picker callback all call updateContinueButton. It
 * enables continue only while both text fields are filled and the birthday parses. Tapping the
 * avatar asks the controller for the photo options.
 */
package io.cens.android.app.features.setup.identify.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core.utils.UiUtils;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.models.FamilyRole;
import io.cens.android.app.features.setup.identify.IdentifyPresenter;
import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInfoView extends BaseIdentifyView implements DatePickerDialog.OnDateSetListener {

  /**
   * One pattern serves both writing and reading, so picker output always parses back; for example,
   * 5 March 2001 is written as 03/05/2001.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

  @BindView(R.id.input_email)
  public EditText mInputEmail;
  @BindView(R.id.input_name)
  public EditText mInputName;
  @BindView(R.id.field_birthday)
  LinearLayout mFieldBirthday;
  @BindView(R.id.input_birthday)
  public EditText mInputBirthday;
  @BindView(R.id.action_userinfo_continue)
  Button mActionUserinfoContinue;
  @BindView(R.id.loading)
  public ProgressBar mLoading;
  @BindView(R.id.avatar)
  public HexagonImageView mAvatar;
  @BindView(R.id.profile_loading)
  public ProgressBar mProfileLoading;

  public File photoFile;

  public UserInfoView(IdentifyPresenter presenter, IAnalyticsTracker analytics, Context context) {
    super(presenter, analytics, context);
  }

  @Override
  public final void start() {
  }

  @OnClick(R.id.action_userinfo_continue)
  void onContinueClicked() {
    String email = mInputEmail.getText().toString().trim();
    String name = mInputName.getText().toString().trim();
    Date bdate = parseBirthDate();
    // The birth date is null here if the field does not parse; the fourth argument is always null
    // and the role is always OTHER's value.
    identifyController.registerDriver(email, name, bdate, null,
        FamilyRole.OTHER.getValue());
    analytics.sendTapEvent("Account", "Continue");
  }

  @OnClick({R.id.input_birthday, R.id.field_birthday})
  void onBirthDateClicked() {
    Date date = parseBirthDate();
    // An empty or unparsable birthday opens the picker on today's date.
    if (date == null) {
      date = Calendar.getInstance().getTime();
    }
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through unchanged
    // and comes back the same way in onDateSet.
    DatePickerDialog dialog = new DatePickerDialog(rootView.getContext(), this,
        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
    dialog.show();
  }

  @OnClick(2131755186)
  void onAvatarClicked() {
    identifyController.showPhotoOptions();
    analytics.sendTapEvent("Account", "Add a Photo");
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    Calendar cal = Calendar.getInstance();
    // Clearing first drops the current time of day, so the Date holds only the picked year, month
    // and day.
    cal.clear();
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month);
    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    mInputBirthday.setText(dateFormat.format(cal.getTime()));

    // No text listener is bound to the birthday field, so the button state has to be refreshed
    // here by hand.
    updateContinueButton();
  }

  @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.input_email)
  void onEmailInputChanged() {
    updateContinueButton();
  }

  @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.input_name)
  void onNameInputChanged() {
    updateContinueButton();
  }

  /**
   * For example, if email and name are filled but the birthday is empty, the date is null and
   * continue stays disabled.
   */
  private void updateContinueButton() {
    boolean enabled = false;
    if (!UiUtils.isEmpty(mInputEmail) && !UiUtils.isEmpty(mInputName)
        && parseBirthDate() != null) {
      enabled = true;
    }
    mActionUserinfoContinue.setEnabled(enabled);
  }

  private Date parseBirthDate() {
    String str = mInputBirthday.getText().toString().trim();
    Date date = null;
    // Empty text skips parsing and yields null; text that fails to parse is logged and also yields
    // null, so callers see a single null case.
    if (!TextUtils.isEmpty(str)) {
      try {
        date = dateFormat.parse(str);
      } catch (ParseException e) {
        Logger.e("Edit Profile", e, "Error parsing birth date input");
      }
    }
    return date;
  }

  @Override
  public final void stop() {

  }
}
