/*
 * Error callback that only shows the throwable's localized message in a snack bar, with no logging
 * or tracking.
 */
package io.cens.android.app.features.group;

final class SnackBarErrorAction implements rx.functions.Action1<Throwable> {

    private final GroupPresenter presenter;

    SnackBarErrorAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.view.showSnackBar(throwable.getLocalizedMessage());
    }
}
