/*
 * Declares the single injection call for ExplanationActivity.
 */
package io.cens.android.app.features.explanations;

public interface ExplanationInjector {
    void inject(ExplanationActivity explanationActivity);
}
