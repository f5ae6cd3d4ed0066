package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.utils.Tools;

import rx.functions.Action1;

/**
 * Receives the driver's own status from the Observables and saves a reference to it in the
 * enclosing object for later retrieval.
 *
 */
final class CurrentDriverConsumer
        implements Action1  {
    private final GroupManagePresenterImpl interactor;

    /**
     * Statuses of other drivers are ignored. When several match, ownStatus keeps the last one, and
     * it stays unchanged if none match.
     */
    @Override
    public final void call(final Object __status) {
        DriverStatus status = (DriverStatus) __status;
        if (Tools.isCurrentDriver(status)) {
            interactor.ownStatus = status;
        }
    }

    CurrentDriverConsumer(final GroupManagePresenterImpl interactor) {
        this.interactor = interactor;
    }
}
