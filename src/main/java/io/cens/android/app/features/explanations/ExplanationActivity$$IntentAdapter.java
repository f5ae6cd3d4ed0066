/*
 * Copies the trip and event type from an ExplanationActivity's intent into its fields. Both keys
 * are required: a null intent or a missing key throws IllegalStateException. The trip is assigned
 * before the event type is checked, so an intent missing only the event type still leaves mTrip
 * set.
 */
package io.cens.android.app.features.explanations;

import android.content.Intent;

import io.cens.android.sdk.ubi.models.Trip;

import pocketknife.internal.IntentBinding;

@SuppressWarnings({"unchecked", "RedundantCast"})
public class ExplanationActivity$$IntentAdapter<T extends io.cens.android.app.features.explanations.ExplanationActivity> implements IntentBinding<T> {
  @Override public void bindExtras(T target, Intent intent) {
    if (intent == null) {
      throw new IllegalStateException("intent is null");
    }
    if (!intent.hasExtra("io.cens.android.app.intent.EXTRA_TRIP")){
      throw new IllegalStateException("Required Extra with key 'io.cens.android.app.intent.EXTRA_TRIP' was not found for 'mTrip'.If this is not required add '@NotRequired' annotation.");
    }
    target.mTrip = (Trip) intent.getParcelableExtra("io.cens.android.app.intent.EXTRA_TRIP");
    if (!intent.hasExtra("io.cens.android.app.intent.EXTRA_EVENT_TYPE")){
      throw new IllegalStateException("Required Extra with key 'io.cens.android.app.intent.EXTRA_EVENT_TYPE' was not found for 'mEventType'.If this is not required add '@NotRequired' annotation.");
    }
    // The field's current value is only the fallback that Bundle returns when the extra holds a
    // non-int value.
    target.mEventType = (int) intent.getIntExtra("io.cens.android.app.intent.EXTRA_EVENT_TYPE", target.mEventType);
  }
}
