/*
 * Error callback that shows the throwable's localized message in a snack bar and reports it under
 * Groups, leaving the loading state as it is.
 */
package io.cens.android.app.features.group;

final class ShowErrorAction implements rx.functions.Action1<Throwable> {

    private final GroupPresenter presenter;

    ShowErrorAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.view.showSnackBar(throwable.getLocalizedMessage());
        presenter.tracker.sendErrorEvent("Groups", throwable.getLocalizedMessage());
    }
}
