/*
 * Dagger module holding the profile screen's view so that presenter construction can receive it.
 */
package io.cens.android.app.features.profile;

import dagger.Module;


@Module
public final class ProfileModule {

    final ProfileContract.ProfileView view;

    public ProfileModule(final ProfileContract.ProfileView view) {
        this.view = view;
    }
}
