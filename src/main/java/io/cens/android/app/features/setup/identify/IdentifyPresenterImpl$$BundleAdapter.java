/*
 * Copies the presenter's four saved fields into a Bundle under fixed string keys and reads them
 * back from the same keys, so a key renamed in one method must be renamed in the other.
 */
package io.cens.android.app.features.setup.identify;

import android.os.Bundle;

import java.io.File;

import pocketknife.internal.BundleBinding;

/**
 * The fields are package-private in the presenter, which lets this class in the same package set
 * them directly.
 */
public class IdentifyPresenterImpl$$BundleAdapter<T extends IdentifyPresenterImpl> implements BundleBinding<T> {

  @Override
  public void saveInstanceState(final T target, final Bundle state) {
    // Keys are written even for null values, such as mAvatarFile before any photo is picked, so a
    // later restore still finds every key.
    state.putString("BUNDLE_M_CURRENT_CONFIRMATION_ID", target.mCurrentConfirmationId);
    state.putString("BUNDLE_M_PHONE_NUMBER", target.mPhoneNumber);
    state.putParcelable("BUNDLE_M_CURRENT_CONFIRMATION", target.mCurrentConfirmation);
    state.putSerializable("BUNDLE_M_AVATAR_FILE", target.mAvatarFile);
  }

  @Override
  public void restoreInstanceState(final T target, final Bundle state) {
		if (null == state) return;
		String key;
	  key = "BUNDLE_M_CURRENT_CONFIRMATION_ID";
	  // containsKey is used rather than a null check: a key saved with a null value passes and
	  // restores null, and only a Bundle without the key throws.
	  if (!state.containsKey(key)) {
		  throw new IllegalStateException("Required Bundle value with key " + "'BUNDLE_M_CURRENT_CONFIRMATION_ID' was not found for 'mCurrentConfirmationId'. If this field is not required add '@NotRequired' annotation");
	  }
		target.mCurrentConfirmationId = state.getString(key);
	  key = "BUNDLE_M_PHONE_NUMBER";
	  if (!state.containsKey(key)) {
		  throw new IllegalStateException("Required Bundle value with key " + "'BUNDLE_M_PHONE_NUMBER' was not found for 'mPhoneNumber'. If this field is not required add '@NotRequired' annotation");
	  }
		target.mPhoneNumber = state.getString(key);
	  key = "BUNDLE_M_CURRENT_CONFIRMATION";
	  if (!state.containsKey(key)) {
		  throw new IllegalStateException("Required Bundle value with key " + "'BUNDLE_M_CURRENT_CONFIRMATION' was not found for 'mCurrentConfirmation'. If this field is not required add '@NotRequired' annotation");
	  }
		target.mCurrentConfirmation = state.getParcelable(key);
	  key = "BUNDLE_M_AVATAR_FILE";
	  if (!state.containsKey(key)) {
		  throw new IllegalStateException("Required Bundle value with key " + "'BUNDLE_M_AVATAR_FILE' was not found for 'mAvatarFile'. If this field is not required add '@NotRequired' annotation");
	  }
		// getSerializable returns Object, so the value is cast back to File.
		target.mAvatarFile = (File) state.getSerializable(key);
  }

  @Override
  public void bindArguments(final T target, Bundle state) {
    Bundle args = state;
		if (null == args) {
			args = new Bundle();
		}
  }
}
