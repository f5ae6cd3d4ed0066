/*
 * Explanation screen's view contract, adding nothing to IBaseView.
 */
package io.cens.android.app.features.explanations;

import io.cens.android.app.core.hooks.views.IBaseView;

public interface ExplanationView extends IBaseView {

}
