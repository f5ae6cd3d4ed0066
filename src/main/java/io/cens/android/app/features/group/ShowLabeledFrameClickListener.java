/*
 * Click handler that holds a GroupActivity, a FrameLayout and a label string, and on click passes
 * all three to GroupActivity.dismissTutorial; the clicked view itself is not used.
 */
package io.cens.android.app.features.group;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Helper class to show given frame from view with given label.
 */
final class ShowLabeledFrameClickListener implements View.OnClickListener {
    private final GroupActivity activity;
    private final FrameLayout frame;
    private final String label;

    ShowLabeledFrameClickListener(GroupActivity activity, FrameLayout frame, String label) {
        this.activity = activity;
        this.frame = frame;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        GroupActivity.dismissTutorial(this.activity, this.frame, this.label);
    }
}
