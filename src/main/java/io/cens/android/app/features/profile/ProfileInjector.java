/*
 * Declares the single injection entry point that fills a ProfileActivity's dependencies.
 */
package io.cens.android.app.features.profile;


public interface ProfileInjector {
    void inject(final ProfileActivity profileActivity);
}
