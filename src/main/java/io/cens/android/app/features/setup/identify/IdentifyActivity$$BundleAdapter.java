/*
 * Copies mMinState, mIsLogin and mState of an IdentifyActivity into a saved-state Bundle and back
 * again. On restore, a null bundle changes nothing and an absent optional key keeps the field's
 * current value. A missing mState key throws. bindArguments assigns no fields.
 */
package io.cens.android.app.features.setup.identify;

import android.os.Bundle;

import pocketknife.internal.BundleBinding;

public class IdentifyActivity$$BundleAdapter<T extends IdentifyActivity> implements BundleBinding<T> {
  @Override public void saveInstanceState(T target, Bundle state) {
    state.putInt("BUNDLE_M_MIN_STATE", target.mMinState);
    state.putBoolean("BUNDLE_M_IS_LOGIN", target.mIsLogin);
    state.putInt("BUNDLE_M_STATE", target.mState);
  }

  @Override public void restoreInstanceState(T target, Bundle state) {
    if (state != null) {
      if (state.containsKey("BUNDLE_M_MIN_STATE")) {
        target.mMinState = state.getInt("BUNDLE_M_MIN_STATE", target.mMinState);
      }
      if (state.containsKey("BUNDLE_M_IS_LOGIN")) {
        target.mIsLogin = state.getBoolean("BUNDLE_M_IS_LOGIN", target.mIsLogin);
      }
      // mState has no @NotRequired, so its key must exist whenever a bundle is given.
      if (!state.containsKey("BUNDLE_M_STATE")) {
        throw new IllegalStateException("Required Bundle value with key 'BUNDLE_M_STATE' was not found for 'mState'. If this field is not required add '@NotRequired' annotation");
      }
      target.mState = state.getInt("BUNDLE_M_STATE");
    }
  }

  @Override public void bindArguments(T target, Bundle arguments) {
    if (arguments == null) {
      arguments = new Bundle();
    }
  }
}
