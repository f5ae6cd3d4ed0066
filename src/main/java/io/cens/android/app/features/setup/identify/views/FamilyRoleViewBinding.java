/*
 * Binds a FamilyRoleView to its layout by finding three role radio buttons, their radio group and
 * the next button by id and writing them into the target's fields. Only the next button gets a
 * listener here: a debounced click that calls onNextClicked. The radio buttons are bound without
 * any handler. unbind nulls those fields, clears the next button's listener and then the target,
 * after which a further unbind throws IllegalStateException.
 */
package io.cens.android.app.features.setup.identify.views;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class FamilyRoleViewBinding<T extends FamilyRoleView>
  implements Unbinder
{
  private View nextView;
  protected T target;

  public FamilyRoleViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    target.parentOption = ((RadioButton)finder.findRequiredViewAsType(source, R.id.family_role_parent_option, "field 'parentOption'", RadioButton.class));
    target.teenOption = ((RadioButton)finder.findRequiredViewAsType(source, R.id.family_role_teen_option, "field 'teenOption'", RadioButton.class));
    target.otherOption = ((RadioButton)finder.findRequiredViewAsType(source, R.id.family_role_other_option, "field 'otherOption'", RadioButton.class));
    // The next button's view is also kept in nextView so unbind can remove its listener. That
    // listener captures the target parameter and would otherwise go on calling it after unbind.
    Object view = finder.findRequiredView(source, R.id.action_verify_next, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = ((Button)finder.castView((View)view, R.id.action_verify_next, "field 'nextButton'", Button.class));
    this.nextView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onNextClicked();
      }
    });
    target.familyRoleOptions = ((RadioGroup)finder.findRequiredViewAsType(source, R.id.family_role_options, "field 'familyRoleOptions'", RadioGroup.class));
  }

  @Override
  public final void unbind()
  {
    Object boundTarget = this.target;
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    ((FamilyRoleView)boundTarget).parentOption = null;
    ((FamilyRoleView)boundTarget).teenOption = null;
    ((FamilyRoleView)boundTarget).otherOption = null;
    ((FamilyRoleView)boundTarget).nextButton = null;
    ((FamilyRoleView)boundTarget).familyRoleOptions = null;
    this.nextView.setOnClickListener(null);
    this.nextView = null;
    this.target = null;
  }
}
