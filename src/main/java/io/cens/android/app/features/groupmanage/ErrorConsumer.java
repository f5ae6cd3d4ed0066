package io.cens.android.app.features.groupmanage;

import rx.functions.Action1;

/**
 * Handles an error wherein this class shows the informative message to the user.
 *
 */
final class ErrorConsumer
        implements Action1  {
    private final GroupManagePresenterImpl interactor;

    /**
     * The same message goes to the snackbar and to analytics. getLocalizedMessage can return null
     * for throwables created without a message.
     */
    @Override
    public final void call(final Object __e) {
        Throwable t = (Throwable) __e;
        interactor.view.showSnackBar(t.getLocalizedMessage());
        interactor.analytics.sendErrorEvent("Groups", t.getLocalizedMessage());
    }

    ErrorConsumer(final GroupManagePresenterImpl interactor) {
        this.interactor = interactor;
    }
}
