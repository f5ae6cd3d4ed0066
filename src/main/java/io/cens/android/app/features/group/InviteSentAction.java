/*
 * Success callback that ignores the emitted value and confirms with the invite_sent string in a
 * snack bar.
 */
package io.cens.android.app.features.group;

import io.cens.family.R;

final class InviteSentAction implements rx.functions.Action1<Object> {

    private final GroupPresenter presenter;

    InviteSentAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object o) {
        presenter.view.showSnackBar(R.string.invite_sent);
    }
}
