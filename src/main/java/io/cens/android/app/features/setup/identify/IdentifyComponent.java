/*
 * Declares the injection entry point for an IdentifyActivity's fields.
 */
package io.cens.android.app.features.setup.identify;

public interface IdentifyComponent {

    void inject(IdentifyActivity activity);

}
