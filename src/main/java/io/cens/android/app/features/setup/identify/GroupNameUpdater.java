package io.cens.android.app.features.setup.identify;

import android.text.TextUtils;

import io.cens.family.R;

import rx.functions.Action1;

// When the profile can't be loaded, the group is named after the stored driver name
final class GroupNameUpdater implements Action1<Throwable> {
    /**
     * Error handler for the profile request in onConfirmationCodeEntered. The group is still created, with
     * a fallback name.
     */
    private final IdentifyPresenterImpl presenter;

    GroupNameUpdater(IdentifyPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.createGroup(presenter.view.formatMessage(R.string.group_name_format, !TextUtils.isEmpty(presenter.preferences.getDriverName()) ? presenter.preferences.getDriverName() : presenter.view.formatMessage(R.string.your, null)));
    }
}
