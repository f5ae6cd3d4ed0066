/*
 * Holds the ExplanationView that ExplanationViewFactory hands out; the activity passes itself in.
 */
package io.cens.android.app.features.explanations;

public final class ExplanationModule {

    ExplanationView view;

    public ExplanationModule(ExplanationView view) {
        this.view = view;
    }

}
