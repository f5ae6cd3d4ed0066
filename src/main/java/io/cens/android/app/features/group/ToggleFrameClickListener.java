/*
 * Click handler that holds a GroupActivity and a FrameLayout and, on click, hands both to
 * GroupActivity.dismissMapTutorial; the clicked view itself is not used.
 */
package io.cens.android.app.features.group;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Helper class to toggle given frame from clicked view.
 */
final class ToggleFrameClickListener implements View.OnClickListener {
    private final GroupActivity activity;
    private final FrameLayout frame;

    ToggleFrameClickListener(GroupActivity activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        GroupActivity.dismissMapTutorial(this.activity, this.frame);
    }
}
