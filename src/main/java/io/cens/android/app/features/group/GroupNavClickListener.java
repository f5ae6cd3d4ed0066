package io.cens.android.app.features.group;

import android.view.View;

final class GroupNavClickListener implements View.OnClickListener {

    private final GroupActivity activity;

    GroupNavClickListener(final GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Navigation clicks reuse the activity's back handling rather than a separate path.
        activity.onBackPressed();
    }
}
