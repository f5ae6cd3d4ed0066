package io.cens.android.app.features.profile.a;

import io.cens.android.app.features.profile.ProfileActivity;

/**
 * Injects the profile screen's dependencies into a ProfileActivity.
 */
public interface ProfileInjector {
    void inject(final ProfileActivity profileActivity);
}
