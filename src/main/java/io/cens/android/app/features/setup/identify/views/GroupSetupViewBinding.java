/*
 * Connects a GroupSetupView to two panels of its layout. The create-new-group panel has a name
 * input, a loading bar and a create button. The pending-invite panel has a container, a join
 * button, its own group-name input, a create button and a loading bar. The constructor finds each
 * id through the Finder and stores the typed widget on the target, and the two name inputs and
 * three buttons get listeners that call back into the target. Each view with a listener is also
 * kept privately, paired with its watcher where it has one, so unbind can detach exactly what was
 * attached. unbind works once; the null target then marks the binding as spent.
 */
package io.cens.android.app.features.setup.identify.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class GroupSetupViewBinding<T extends GroupSetupView>
  implements Unbinder
{
  private View createGroupButtonView;
  private View pendingNameView;
  private TextWatcher pendingNameWatcher;
  protected T target;
  private View pendingJoinView;
  private View pendingCreateView;
  private TextWatcher createGroupNameWatcher;
  private View createGroupNameView;

  public GroupSetupViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mCreateNewGroupSetup = ((RelativeLayout)finder.findRequiredViewAsType(source, R.id.create_new_group_setup, "field 'mCreateNewGroupSetup'", RelativeLayout.class));
    // The view must exist and be an EditText, or the Finder fails with an error built from this
    // description.
    Object view = finder.findRequiredView(source, R.id.input_create_new_group_name, "field 'mInputCreateNewGroupName' and method 'onCreateNewGroupNameTextChanged'");
    target.mInputCreateNewGroupName = ((EditText)finder.castView((View)view, R.id.input_create_new_group_name, "field 'mInputCreateNewGroupName'", EditText.class));
    this.createGroupNameView = ((View)view);
    // Every edit to the create-new-group name reaches onCreateNewGroupNameTextChanged with the
    // field's full current text. The before and after callbacks are empty, so the target receives
    // no change offsets.
    this.createGroupNameWatcher = new TextWatcher()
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
        target.onCreateNewGroupNameTextChanged(text);
      }
    };
    ((TextView)view).addTextChangedListener(this.createGroupNameWatcher);
    target.mCreateNewGroupLoading = ((ProgressBar)finder.findRequiredViewAsType(source, R.id.create_new_loading, "field 'mCreateNewGroupLoading'", ProgressBar.class));
    view = finder.findRequiredView(source, R.id.action_create_new_group, "field 'mActionCreateNewGroup' and method 'onCreateNewGroupClicked'");
    target.mActionCreateNewGroup = ((Button)finder.castView((View)view, R.id.action_create_new_group, "field 'mActionCreateNewGroup'", Button.class));
    this.createGroupButtonView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onCreateNewGroupClicked();
      }
    });
    target.mPendingInviteGroupSetup = ((RelativeLayout)finder.findRequiredViewAsType(source, R.id.pending_invite_group_setup, "field 'mPendingInviteGroupSetup'", RelativeLayout.class));
    target.mPendingInviteContainer = ((LinearLayout)finder.findRequiredViewAsType(source, R.id.pending_invite_container, "field 'mPendingInviteContainer'", LinearLayout.class));
    view = finder.findRequiredView(source, R.id.action_pending_invite_join_group, "field 'mActionPendingInviteJoinGroup' and method 'onPendingInviteActionClicked'");
    target.mActionPendingInviteJoinGroup = ((Button)finder.castView((View)view, R.id.action_pending_invite_join_group, "field 'mActionPendingInviteJoinGroup'", Button.class));
    this.pendingJoinView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onPendingInviteActionClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.input_pending_invite_create_group_name, "field 'mInputPendingInviteCreateGroupName' and method 'onPendingInviteCreateGroupNameTextChanged'");
    target.mInputPendingInviteCreateGroupName = ((EditText)finder.castView((View)view, R.id.input_pending_invite_create_group_name, "field 'mInputPendingInviteCreateGroupName'", EditText.class));
    this.pendingNameView = ((View)view);
    // The pending-invite name field gets its own watcher instance, separate from the
    // create-new-group one, so unbind can remove the right watcher from the right view.
    this.pendingNameWatcher = new TextWatcher()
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
        target.onPendingInviteCreateGroupNameTextChanged(text);
      }
    };
    ((TextView)view).addTextChangedListener(this.pendingNameWatcher);
    view = finder.findRequiredView(source, R.id.action_pending_invite_create_group, "field 'mActionPendingInviteCreateGroup' and method 'onPendingInviteActionClicked'");
    target.mActionPendingInviteCreateGroup = ((Button)finder.castView((View)view, R.id.action_pending_invite_create_group, "field 'mActionPendingInviteCreateGroup'", Button.class));
    this.pendingCreateView = ((View)view);
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clickedView)
      {
        target.onPendingInviteActionClicked(clickedView);
      }
    });
    target.mPendingInviteLoading = ((ProgressBar)finder.findRequiredViewAsType(source, R.id.pending_invite_loading, "field 'mPendingInviteLoading'", ProgressBar.class));
  }

  @Override
  public final void unbind()
  {
    // A null target means unbind has already run.
    Object boundTarget = this.target;
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    ((GroupSetupView)boundTarget).mCreateNewGroupSetup = null;
    ((GroupSetupView)boundTarget).mInputCreateNewGroupName = null;
    ((GroupSetupView)boundTarget).mCreateNewGroupLoading = null;
    ((GroupSetupView)boundTarget).mActionCreateNewGroup = null;
    ((GroupSetupView)boundTarget).mPendingInviteGroupSetup = null;
    ((GroupSetupView)boundTarget).mPendingInviteContainer = null;
    ((GroupSetupView)boundTarget).mActionPendingInviteJoinGroup = null;
    ((GroupSetupView)boundTarget).mInputPendingInviteCreateGroupName = null;
    ((GroupSetupView)boundTarget).mActionPendingInviteCreateGroup = null;
    ((GroupSetupView)boundTarget).mPendingInviteLoading = null;
    ((TextView)this.createGroupNameView).removeTextChangedListener(this.createGroupNameWatcher);
    this.createGroupNameWatcher = null;
    this.createGroupNameView = null;
    this.createGroupButtonView.setOnClickListener(null);
    this.createGroupButtonView = null;
    this.pendingJoinView.setOnClickListener(null);
    this.pendingJoinView = null;
    ((TextView)this.pendingNameView).removeTextChangedListener(this.pendingNameWatcher);
    this.pendingNameWatcher = null;
    this.pendingNameView = null;
    this.pendingCreateView.setOnClickListener(null);
    this.pendingCreateView = null;
    // This is cleared last, after every listener is gone, so a later unbind hits the guard at the
    // top.
    this.target = null;
  }
}
