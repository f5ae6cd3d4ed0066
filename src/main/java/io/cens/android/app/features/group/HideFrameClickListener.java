/*
 * Click handler that holds a GroupActivity and a FrameLayout and, on click, hands both to
 * GroupActivity.dismissInviteMapTutorial; the clicked view itself is not used.
 */
package io.cens.android.app.features.group;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Helper class to hide given frame from clicked view.
 */
final class HideFrameClickListener implements View.OnClickListener {
    private final GroupActivity activity;
    private final FrameLayout frame;

    HideFrameClickListener(GroupActivity activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        GroupActivity.dismissInviteMapTutorial(this.activity, this.frame);
    }
}
