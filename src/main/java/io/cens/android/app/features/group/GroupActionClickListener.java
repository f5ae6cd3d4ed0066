/*
 * View click handler that keeps a GroupActivity and, on any click, passes it to
 * GroupActivity.onChooseContactClicked, ignoring the clicked view.
 */
package io.cens.android.app.features.group;

import android.view.View;

final class GroupActionClickListener implements View.OnClickListener {

    private final GroupActivity activity;

    GroupActionClickListener(final GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GroupActivity.onChooseContactClicked(activity);
    }
}
