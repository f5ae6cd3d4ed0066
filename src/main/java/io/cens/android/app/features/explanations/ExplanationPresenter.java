/*
 * Presenter contract for the explanation screen; it declares no methods.
 */
package io.cens.android.app.features.explanations;

public interface ExplanationPresenter {

}
