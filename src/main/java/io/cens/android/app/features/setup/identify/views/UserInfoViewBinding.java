/*
 * Binds a UserInfoView's profile form: email and name inputs, a hexagon avatar, a birthday input
 * with its surrounding field, two progress bars and a continue button. Each widget is looked up by
 * id through the Finder and stored on the target. The two inputs get text watchers, and the
 * avatar, birthday input, birthday field and continue button get debounced click listeners. Every
 * view with a listener is also kept in a private field, with its watcher where it has one, so
 * unbind can detach it. After unbind the target is null and the binding cannot be unbound again.
 */
package io.cens.android.app.features.setup.identify.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.android.app.widgets.HexagonImageView;
import io.cens.family.R;

public final class UserInfoViewBinding<T extends UserInfoView>
  implements Unbinder
{
  private View avatarView;
  private View birthdayView;
  private View continueView;
  private View emailView;
  private TextWatcher emailTextWatcher;
  private View fieldBirthdayView;
  private View nameView;
  private TextWatcher nameTextWatcher;
  protected T target;

  public UserInfoViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    Object view = finder.findRequiredView(source, R.id.input_email, "field 'mInputEmail' and method 'onEmailInputChanged'");
    target.mInputEmail = ((EditText)finder.castView((View)view, R.id.input_email, "field 'mInputEmail'", EditText.class));
    this.emailView = ((View)view);
    // Unlike the watchers in the name and email bindings, this one forwards no text:
    // onEmailInputChanged takes no arguments, so the target has to read mInputEmail itself. It
    // fires on each change, before afterTextChanged.
    this.emailTextWatcher = new TextWatcher()
    {
      @Override
      public final void afterTextChanged(Editable editable)
      {
      }

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count)
      {
        target.onEmailInputChanged();
      }
    };
    ((TextView)view).addTextChangedListener(this.emailTextWatcher);
    // The avatar is both a stored field and a click target, so it is cast to HexagonImageView and
    // also kept in avatarView for unbind.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onAvatarClicked'");
    target.mAvatar = ((HexagonImageView)finder.castView((View)view, R.id.avatar, "field 'mAvatar'", HexagonImageView.class));
    this.avatarView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onAvatarClicked();
      }
    });
    target.mProfileLoading = ((ProgressBar)finder.findRequiredViewAsType(source, R.id.profile_loading, "field 'mProfileLoading'", ProgressBar.class));
    view = finder.findRequiredView(source, R.id.input_name, "field 'mInputName' and method 'onNameInputChanged'");
    target.mInputName = ((EditText)finder.castView((View)view, R.id.input_name, "field 'mInputName'", EditText.class));
    this.nameView = ((View)view);
    // The name input has its own watcher, which also calls with no arguments, so the target reads
    // mInputName for the value.
    this.nameTextWatcher = new TextWatcher()
    {
      @Override
      public final void afterTextChanged(Editable editable)
      {
      }

      @Override
      public final void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      @Override
      public final void onTextChanged(CharSequence text, int start, int before, int count)
      {
        target.onNameInputChanged();
      }
    };
    ((TextView)view).addTextChangedListener(this.nameTextWatcher);
    // The birthday input and the enclosing field_birthday layout below both call
    // onBirthDateClicked, so a tap on either runs the same handler.
    view = finder.findRequiredView(source, R.id.input_birthday, "field 'mInputBirthday' and method 'onBirthDateClicked'");
    target.mInputBirthday = ((EditText)finder.castView((View)view, R.id.input_birthday, "field 'mInputBirthday'", EditText.class));
    this.birthdayView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onBirthDateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.field_birthday, "field 'mFieldBirthday' and method 'onBirthDateClicked'");
    target.mFieldBirthday = ((LinearLayout)finder.castView((View)view, R.id.field_birthday, "field 'mFieldBirthday'", LinearLayout.class));
    this.fieldBirthdayView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onBirthDateClicked();
      }
    });
    // mLoading and mProfileLoading are separate ProgressBars with different ids (loading and
    // profile_loading), so the target can show them independently.
    target.mLoading = ((ProgressBar)finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class));
    view = finder.findRequiredView(source, R.id.action_userinfo_continue, "field 'mActionUserinfoContinue' and method 'onContinueClicked'");
    target.mActionUserinfoContinue = ((Button)finder.castView((View)view, R.id.action_userinfo_continue, "field 'mActionUserinfoContinue'", Button.class));
    this.continueView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onContinueClicked();
      }
    });
  }

  @Override
  public final void unbind()
  {
    // target stays set until the last line of unbind, so this guard only trips on a repeated
    // unbind.
    Object boundTarget = this.target;
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    ((UserInfoView)boundTarget).mInputEmail = null;
    ((UserInfoView)boundTarget).mAvatar = null;
    ((UserInfoView)boundTarget).mProfileLoading = null;
    ((UserInfoView)boundTarget).mInputName = null;
    ((UserInfoView)boundTarget).mInputBirthday = null;
    ((UserInfoView)boundTarget).mFieldBirthday = null;
    ((UserInfoView)boundTarget).mLoading = null;
    ((UserInfoView)boundTarget).mActionUserinfoContinue = null;
    ((TextView)this.emailView).removeTextChangedListener(this.emailTextWatcher);
    this.emailTextWatcher = null;
    this.emailView = null;
    this.avatarView.setOnClickListener(null);
    this.avatarView = null;
    ((TextView)this.nameView).removeTextChangedListener(this.nameTextWatcher);
    this.nameTextWatcher = null;
    this.nameView = null;
    this.birthdayView.setOnClickListener(null);
    this.birthdayView = null;
    this.fieldBirthdayView.setOnClickListener(null);
    this.fieldBirthdayView = null;
    this.continueView.setOnClickListener(null);
    this.continueView = null;
    this.target = null;
  }
}
