/*
 * Screen contract; refresh redraws link status after a token change.
 */
package io.cens.android.app.features.settings.uber;

import io.cens.android.app.core.hooks.views.IBaseView;

public interface UberConnectView extends IBaseView {
    void refresh();
}
