/*
 * Copies the group name from the launching Intent's family-name extra into mGroupName. It throws
 * IllegalStateException when the Intent is null or lacks that extra, so the screen must be started
 * with an Intent that carries it, such as one from AddMemberActivity.createIntent.
 */
package io.cens.android.app.features.addmember;

// Generated code from Pocket Knife. Do not modify!
public class AddMemberActivity$$IntentAdapter<T extends io.cens.android.app.features.addmember.AddMemberActivity> implements pocketknife.internal.IntentBinding<T> {

  @Override
  public void bindExtras(T target, android.content.Intent intent) {
    // Populates a required field.
    if (intent == null) {
      throw new IllegalStateException("intent is null");
    }
    if (!intent.hasExtra("io.cens.android.app.ui.screens.addmember.AddMemberActivity.EXTRA_FAMILY_NAME")) {
      throw new IllegalStateException("Required Extra with key 'io.cens.android.app.ui.screens.addmember.AddMemberActivity.EXTRA_FAMILY_NAME' was not found for 'mGroupName'.If this is not required add '@NotRequired' annotation.");
    }
    target.mGroupName = intent.getStringExtra("io.cens.android.app.ui.screens.addmember.AddMemberActivity.EXTRA_FAMILY_NAME");
  }
}
