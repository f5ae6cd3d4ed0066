/*
 * Click handler that holds a GroupActivity and a FrameLayout and, on click, hands both to
 * GroupActivity.dismissDriverPanelTutorial; the clicked view itself is not used.
 */
package io.cens.android.app.features.group;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Helper class to show given frame from clicked view.
 */
final class ShowFrameClickListener implements View.OnClickListener {
    private final GroupActivity activity;
    private final FrameLayout frame;

    ShowFrameClickListener(GroupActivity activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        GroupActivity.dismissDriverPanelTutorial(this.activity, this.frame);
    }
}
