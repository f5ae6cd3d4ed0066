/*
 * Error callback for loading groups that treats the no-group case differently from other failures.
 */
package io.cens.android.app.features.group;

import com.ftinc.kit.util.RxUtils;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core.utils.IllegalGroupStateException;

final class LoadGroupsErrorAction implements rx.functions.Action1<Throwable> {

    private final GroupPresenter presenter;

    LoadGroupsErrorAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        // This cause comes from the OnErrorThrowable that GroupSelectionAction throws when there
        // are no memberships. The profile is then fetched on IO schedulers and
        // DriverProfileLoadAction creates a group, with this action handling that fetch's errors
        // too.
        if (throwable.getCause() instanceof IllegalGroupStateException) {
            presenter.server.getDriverProfile().compose(RxUtils.applyIOSchedulers())
                    .subscribe(new DriverProfileLoadAction(presenter), this);
        } else {
            // Any other failure ends loading and is shown, logged and tracked.
            presenter.view.showSnackBar(throwable.getLocalizedMessage());
            Logger.e("LOAD GROUPS", throwable.getLocalizedMessage());

            presenter.view.hideLoading();

            presenter.tracker.sendErrorEvent("Groups", throwable.getLocalizedMessage());
        }
    }
}
