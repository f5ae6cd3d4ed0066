/*
 * Copies the browser's URL and title into a saved-state Bundle and reads them back, so both
 * survive when the activity is re-created. On restore the URL key is required and the title key is
 * optional. A null bundle leaves both fields untouched.
 */
package io.cens.android.app.features.browser;

import android.os.Bundle;

import pocketknife.internal.BundleBinding;

public class PollockBrowser$$BundleAdapter<T extends PollockBrowser> implements BundleBinding<T> {
    @Override public void bindArguments(T target, Bundle bundle) {
        Bundle extras = bundle;
        if(bundle == null) {
            extras = new Bundle();
        }
    }

    /**
     * putString also stores a null mTitle under its key, so the title key exists after any save.
     */
    @Override public void saveInstanceState(T target, Bundle state) {
        Bundle bundle = state;
        bundle.putString("BUNDLE_M_URL", target.mUrl);
        bundle.putString("BUNDLE_M_TITLE", target.mTitle);
    }

    @Override public void restoreInstanceState(T target, Bundle bundle) {
        if(bundle != null) {
            Bundle state = bundle;
            // A missing URL key throws IllegalStateException before any field is changed.
            if(!state.containsKey("BUNDLE_M_URL")) {
                throw new IllegalStateException("Required Bundle value with key 'BUNDLE_M_URL' was not found for 'mUrl'. If this field is not required add '@NotRequired' annotation");
            }
            target.mUrl = state.getString("BUNDLE_M_URL");
            if(state.containsKey("BUNDLE_M_TITLE")) {
                target.mTitle = state.getString("BUNDLE_M_TITLE");
            }
        }
    }
}
