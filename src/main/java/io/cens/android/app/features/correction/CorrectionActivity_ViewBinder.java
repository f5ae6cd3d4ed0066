/*
 * Binds a CorrectionActivity's views by constructing a CorrectionActivityBinder for the target and
 * source, and returns it as the Unbinder.
 */
package io.cens.android.app.features.correction;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CorrectionActivity_ViewBinder implements ViewBinder<CorrectionActivity> {
    @Override
    public Unbinder bind(Finder finder, CorrectionActivity target, Object source) {
        return new CorrectionActivityBinder<CorrectionActivity>(target, finder, source);
    }
}
