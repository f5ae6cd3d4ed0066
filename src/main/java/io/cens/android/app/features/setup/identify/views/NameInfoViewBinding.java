/*
 * Binds a NameInfoView's name input and next button from a layout source and connects their events
 * to the target, and unbind reverses this. Name edits go to onNameChanged, and a debounced click
 * on next goes to onNextClicked. The input and button views are kept privately alongside the
 * watcher so unbind can detach them. After unbind the target is null, and calling unbind again
 * throws IllegalStateException.
 */
package io.cens.android.app.features.setup.identify.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class NameInfoViewBinding<T extends NameInfoView>
  implements Unbinder
{
  private TextWatcher nameTextWatcher;
  private View nameView;
  private View nextView;
  protected T target;

  public NameInfoViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    // The name input's watcher calls onNameChanged with the whole current text on every
    // change.
    Object view = finder.findRequiredView(source, R.id.userinfo_name_input, "field 'mUserName' and method 'onNameChanged'");
    target.mUserName = ((EditText)finder.castView((View)view, R.id.userinfo_name_input, "field 'mUserName'", EditText.class));
    this.nameView = ((View)view);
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
        target.onNameChanged(text);
      }
    };
    ((TextView)view).addTextChangedListener(this.nameTextWatcher);
    // The lookup fails if the layout has no action_verify_next or it is not a Button. The Email,
    // FamilyRole and Photo bindings look up the same id, but each binding searches only its own
    // source.
    view = finder.findRequiredView(source, R.id.action_verify_next, "field 'mActionNext' and method 'onNextClicked'");
    target.mActionNext = ((Button)finder.castView((View)view, R.id.action_verify_next, "field 'mActionNext'", Button.class));
    this.nextView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onNextClicked();
      }
    });
  }

  @Override
  public final void unbind()
  {
    Object boundTarget = this.target;
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    ((NameInfoView)boundTarget).mUserName = null;
    ((NameInfoView)boundTarget).mActionNext = null;
    ((TextView)this.nameView).removeTextChangedListener(this.nameTextWatcher);
    this.nameTextWatcher = null;
    this.nameView = null;
    this.nextView.setOnClickListener(null);
    this.nextView = null;
    this.target = null;
  }
}
