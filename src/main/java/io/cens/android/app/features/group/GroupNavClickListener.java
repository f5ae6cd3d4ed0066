package io.cens.android.app.features.group;

import android.view.View;

final class GroupNavClickListener implements View.OnClickListener {

    private final GroupActivity activity;

    GroupNavClickListener(final GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // "Enter manually" in the add-member sheet opens the typed-number screen.
        GroupActivity.onEnterManuallyClicked(activity);
    }
}
