/*
 * Wires the add-member screen's views and click handlers, and later releases them. The constructor
 * uses the Finder to look up each required view in the source and stores it in the activity's
 * fields. It then attaches debounced click listeners that call the activity's send-invite and
 * country handlers. It keeps its own references to the two clickable views so unbind can detach
 * them. unbind clears every field the constructor set, removes both listeners and nulls the
 * activity, so it may run only once per binding.
 */
package io.cens.android.app.features.addmember;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class ActivityUnbinder<T extends AddMemberActivity> implements Unbinder {
  /**
   * Set to null by unbind; unbind checks for null to reject a second call with
   * IllegalStateException.
   */
  protected T activity;

  private View actionSendInviteView;
  private View countryContainerView;

  public ActivityUnbinder(final T activity, Finder finder, Object source) {
    this.activity = activity;

    View view;
    activity.mPhonePrefix = finder.findRequiredViewAsType(source, R.id.verify_phone_prefix, "field 'mPhonePrefix'", TextView.class);
    activity.mInputPhoneNumber = finder.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhoneNumber'", EditText.class);
    activity.mCountryFlag = finder.findRequiredViewAsType(source, R.id.country_flag, "field 'mCountryFlag'", ImageView.class);
    activity.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.action_send_invite, "field 'mActionSendInvite' and method 'onSendInviteClicked'");
    activity.mActionSendInvite = finder.castView(view, R.id.action_send_invite, "field 'mActionSendInvite'", Button.class);
    // Kept here because unbind nulls activity.mActionSendInvite before it removes this listener.
    actionSendInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        activity.onSendInviteClicked();
      }
    });
    // The country container is bound only for its click; the activity has no field for it.
    view = finder.findRequiredView(source, R.id.country_container, "method 'onCountryClicked'");
    countryContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        activity.onCountryClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    T activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity.mPhonePrefix = null;
    activity.mInputPhoneNumber = null;
    activity.mCountryFlag = null;
    activity.mLoading = null;
    activity.mActionSendInvite = null;

    actionSendInviteView.setOnClickListener(null);
    actionSendInviteView = null;

    countryContainerView.setOnClickListener(null);
    countryContainerView = null;

    this.activity = null;
  }
}
