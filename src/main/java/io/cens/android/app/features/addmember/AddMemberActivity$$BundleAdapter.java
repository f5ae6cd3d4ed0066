/*
 * Saves and restores the activity's group name under one Bundle key. restoreInstanceState does
 * nothing for a null state, but throws IllegalStateException if a non-null state lacks the key.
 * bindArguments only swaps a null Bundle for a new local one and binds nothing.
 */
package io.cens.android.app.features.addmember;

// Generated code from Pocket Knife. Do not modify!
public class AddMemberActivity$$BundleAdapter<T extends io.cens.android.app.features.addmember.AddMemberActivity> implements pocketknife.internal.BundleBinding<T> {

  @Override
  public void saveInstanceState(T target, android.os.Bundle state) {
    state.putString("BUNDLE_M_GROUP_NAME", target.mGroupName);
  }

  @Override
  public void restoreInstanceState(T target, android.os.Bundle state) {
    if (state != null) {
      if (!state.containsKey("BUNDLE_M_GROUP_NAME")) {
        throw new IllegalStateException("Required Bundle value with key 'BUNDLE_M_GROUP_NAME' was not found for 'mGroupName'. If this field is not required add '@NotRequired' annotation");
      }

      target.mGroupName = state.getString("BUNDLE_M_GROUP_NAME");
    }
  }

  @Override
  public void bindArguments(T target, android.os.Bundle arguments) {
    if (arguments == null) {
      arguments = new android.os.Bundle();
    }
  }
}
