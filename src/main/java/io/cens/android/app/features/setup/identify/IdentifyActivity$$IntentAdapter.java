/*
 * Copies the min-state and login extras of the launching intent into an IdentifyActivity; an
 * absent extra leaves the field's default, and a null intent throws.
 */
package io.cens.android.app.features.setup.identify;

import android.content.Intent;

import pocketknife.internal.IntentBinding;

public class IdentifyActivity$$IntentAdapter<T extends IdentifyActivity> implements IntentBinding<T> {
  @Override public void bindExtras(T target, Intent intent) {
    if (intent == null) {
      throw new IllegalStateException("intent is null");
    }
    if (intent.hasExtra("io.cens.android.app.intent.EXTRA_MIN_STATE")) {
      // For example, createLoginIntent sets only the login extra, so mMinState stays -1.
      target.mMinState = intent.getIntExtra("io.cens.android.app.intent.EXTRA_MIN_STATE", target.mMinState);
    }
    if (intent.hasExtra("io.cens.android.app.intent.EXTRA_IS_LOGIN")) {
      target.mIsLogin = intent.getBooleanExtra("io.cens.android.app.intent.EXTRA_IS_LOGIN", target.mIsLogin);
    }
  }
}
