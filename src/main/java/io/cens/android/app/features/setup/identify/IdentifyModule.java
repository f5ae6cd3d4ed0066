/*
 * Holds the IdentifyView passed in; IdentifyModuleProvideViewFactory returns this field.
 */
package io.cens.android.app.features.setup.identify;

public final class IdentifyModule {
    IdentifyView view;

    public IdentifyModule(IdentifyView view) {
        this.view = view;
    }

}
