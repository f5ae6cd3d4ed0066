/*
 * Presenter implementation that keeps only the view it was built with.
 */
package io.cens.android.app.features.explanations;

public final class ExplanationPresenterImpl implements ExplanationPresenter {

    private ExplanationView view;

    public ExplanationPresenterImpl(ExplanationView view) {
        this.view = view;
    }

}
