/*
 * Finishes the given settings activity when clicked; SettingsActivity installs it as the app bar's
 * navigation handler, so the up arrow simply closes the screen.
 */
package io.cens.android.app.features.settings;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    private NavigationClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final SettingsActivity activity) {
        return new NavigationClickListener(activity);
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
