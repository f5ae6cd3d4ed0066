/*
 * Click listener that closes the add-member activity with supportFinishAfterTransition; the
 * activity uses it for the app bar's navigation icon, and create is the only way to build one.
 */
package io.cens.android.app.features.addmember;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

  private final AddMemberActivity activity;

  private FinishClickListener(AddMemberActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AddMemberActivity activity) {
    return new FinishClickListener(activity);
  }

  @Override public final void onClick(View view) {
    activity.supportFinishAfterTransition();
  }
}
