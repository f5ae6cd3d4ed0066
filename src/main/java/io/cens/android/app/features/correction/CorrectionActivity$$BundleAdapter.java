/*
 * Saves and restores a CorrectionActivity's trip, punch type, punch rectangle and punch point in a
 * state Bundle. On restore the trip and punch type are required and throw IllegalStateException
 * when missing. The rectangle and point are assigned only when their keys exist. A null bundle
 * leaves all four fields untouched.
 */
package io.cens.android.app.features.correction;

import android.os.Bundle;

import pocketknife.internal.BundleBinding;

public class CorrectionActivity$$BundleAdapter<T extends CorrectionActivity> implements BundleBinding<T> {
    @Override public void bindArguments(T target, Bundle bundle) {
        Bundle extras = bundle;
        if(bundle == null) {
            extras = new Bundle();
        }
    }

    @Override public void saveInstanceState(T target, Bundle state) {
        Bundle bundle = state;
        bundle.putParcelable("BUNDLE_M_TRIP", target.mTrip);
        // The punch type is an int, so it is written on every save and is 0 if it was never set.
        bundle.putInt("BUNDLE_M_PUNCH_TYPE", target.mPunchType);
        // Null parcelables are stored under their keys too, so the containsKey checks on restore
        // succeed and the fields get null back.
        bundle.putParcelable("BUNDLE_M_PUNCH_RECT", target.mPunchRect);
        bundle.putParcelable("BUNDLE_M_PUNCH_POSITION", target.mPunchPosition);
    }

    @Override public void restoreInstanceState(T target, Bundle bundle) {
        if(bundle != null) {
            Bundle state = bundle;
            if(!state.containsKey("BUNDLE_M_TRIP")) {
                throw new IllegalStateException("Required Bundle value with key 'BUNDLE_M_TRIP' was not found for 'mTrip'. If this field is not required add '@NotRequired' annotation");
            }
            // A trip saved as null comes back as null without throwing, because the key still
            // exists.
            target.mTrip = state.getParcelable("BUNDLE_M_TRIP");
            if(!state.containsKey("BUNDLE_M_PUNCH_TYPE")) {
                throw new IllegalStateException("Required Bundle value with key 'BUNDLE_M_PUNCH_TYPE' was not found for 'mPunchType'. If this field is not required add '@NotRequired' annotation");
            }
            target.mPunchType = state.getInt("BUNDLE_M_PUNCH_TYPE");
            if(state.containsKey("BUNDLE_M_PUNCH_RECT")) {
                target.mPunchRect = state.getParcelable("BUNDLE_M_PUNCH_RECT");
            }
            if(state.containsKey("BUNDLE_M_PUNCH_POSITION")) {
                target.mPunchPosition = state.getParcelable("BUNDLE_M_PUNCH_POSITION");
            }
        }
    }
}
