/*
 * Error callback that only reports the failure to the presenter's tracker under the Groups
 * category, using the throwable's localized message, and shows nothing to the user.
 */
package io.cens.android.app.features.group;

final class ErrorEventReporter implements rx.functions.Action1<Throwable> {

    private final GroupPresenter presenter;

    ErrorEventReporter(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.tracker.sendErrorEvent("Groups", throwable.getLocalizedMessage());
    }
}
