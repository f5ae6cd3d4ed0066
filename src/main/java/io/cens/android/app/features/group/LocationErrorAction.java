/*
 * Error callback for location sharing that logs a fixed message and sends the throwable's message
 * under the Location category, not Groups.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.Logger;

final class LocationErrorAction implements rx.functions.Action1<Throwable> {

    private final GroupPresenter presenter;

    LocationErrorAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        // Only the fixed text is logged here, and the throwable itself is not passed to the
        // logger.
        Logger.e("GroupPresenterImpl", "Uh-Oh, unable to enable location sharing for this device");
        presenter.tracker.sendErrorEvent("Location", throwable.getLocalizedMessage());
    }
}
