/*
 * Display callbacks the presenter drives: the unpaused picker, or the pause countdown with
 * progress as the fraction of the pause left.
 */
package io.cens.android.app.features.settings.travelmode;

import io.cens.android.app.core.hooks.views.IBaseView;
import io.cens.android.app.core.hooks.views.ILoadView;

public interface TravelModeView extends IBaseView, ILoadView {
    void showNotPaused();

    void showRemainingTime(long remainingMs, float progress);
}
