/*
 * Wires an EmailInfoView's widgets from a layout source and sends their events back into it, and
 * unbind undoes all of it. The constructor looks up each required id through the Finder and stores
 * the typed view on the target's fields. It attaches a text watcher to the email input and
 * debounced click listeners to the next and team-code confirm buttons. The views that carry
 * listeners are also kept in private fields so unbind can detach exactly those listeners. A
 * binding can be unbound once: afterwards the target reference is null and a second unbind throws.
 */
package io.cens.android.app.features.setup.identify.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class EmailInfoViewBinding<T extends EmailInfoView>
  implements Unbinder
{
  private View emailView;
  protected T target;
  private View teamCodeConfirmView;
  private View nextView;
  private TextWatcher emailTextWatcher;

  public EmailInfoViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    // findRequiredView fails if the id is absent from the source, and the description string names
    // the field and method in that error. castView then checks that the widget really is an
    // EditText.
    Object view = finder.findRequiredView(source, R.id.userinfo_email_input, "field 'userEmail' and method 'onEmailChanged'");
    target.userEmail = ((EditText)finder.castView((View)view, R.id.userinfo_email_input, "field 'userEmail'", EditText.class));
    this.emailView = ((View)view);
    // The anonymous watcher captures the constructor's target parameter, not the field, so
    // clearing this.target alone would not stop callbacks and unbind has to remove the watcher
    // itself. Only onTextChanged forwards, passing the whole current text on each edit.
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
        target.onEmailChanged(text);
      }
    };
    ((TextView)view).addTextChangedListener(this.emailTextWatcher);
    target.emailContentHolder = ((LinearLayout)finder.findRequiredViewAsType(source, R.id.email_content_holder, "field 'emailContentHolder'", LinearLayout.class));
    target.rootChild = ((RelativeLayout)finder.findRequiredViewAsType(source, R.id.root, "field 'rootChild'", RelativeLayout.class));
    view = finder.findRequiredView(source, R.id.action_verify_next, "field 'actionNext' and method 'onNextClicked'");
    target.actionNext = ((Button)finder.castView((View)view, R.id.action_verify_next, "field 'actionNext'", Button.class));
    this.nextView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onNextClicked();
      }
    });
    target.teamCode = ((EditText)finder.findRequiredViewAsType(source, R.id.team_code, "field 'teamCode'", EditText.class));
    target.teamCodeConfirmText = ((TextView)finder.findRequiredViewAsType(source, R.id.team_code_confirm_text, "field 'teamCodeConfirmText'", TextView.class));
    target.teamCodeConfirmIcon = ((ImageView)finder.findRequiredViewAsType(source, R.id.team_code_confirm_icon, "field 'teamCodeConfirmIcon'", ImageView.class));
    view = finder.findRequiredView(source, R.id.team_code_confirm, "field 'teamCodeConfirm' and method 'onTeamCodeConfirm'");
    target.teamCodeConfirm = ((Button)finder.castView((View)view, R.id.team_code_confirm, "field 'teamCodeConfirm'", Button.class));
    this.teamCodeConfirmView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onTeamCodeConfirm();
      }
    });
  }

  @Override
  public final void unbind()
  {
    // A null target marks a binding that was already unbound, so a second unbind fails loudly
    // instead of nulling fields twice.
    Object boundTarget = this.target;
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    ((EmailInfoView)boundTarget).userEmail = null;
    ((EmailInfoView)boundTarget).emailContentHolder = null;
    ((EmailInfoView)boundTarget).rootChild = null;
    ((EmailInfoView)boundTarget).actionNext = null;
    ((EmailInfoView)boundTarget).teamCode = null;
    ((EmailInfoView)boundTarget).teamCodeConfirmText = null;
    ((EmailInfoView)boundTarget).teamCodeConfirmIcon = null;
    ((EmailInfoView)boundTarget).teamCodeConfirm = null;
    ((TextView)this.emailView).removeTextChangedListener(this.emailTextWatcher);
    this.emailTextWatcher = null;
    this.emailView = null;
    // Listeners are removed from the stored views, not from the target's fields, which are already
    // null at this point.
    this.nextView.setOnClickListener(null);
    this.nextView = null;
    this.teamCodeConfirmView.setOnClickListener(null);
    this.teamCodeConfirmView = null;
    this.target = null;
  }
}
