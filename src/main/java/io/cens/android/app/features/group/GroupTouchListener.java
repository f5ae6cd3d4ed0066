/*
 * Touch handler, made only through create, that sends every touch on its view to
 * GroupActivity.onPanelTouch for the wrapped activity.
 */
package io.cens.android.app.features.group;

import android.view.MotionEvent;
import android.view.View;

final class GroupTouchListener implements View.OnTouchListener {

    private final GroupActivity activity;

    private GroupTouchListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(final GroupActivity activity) {
        return new GroupTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The returned boolean tells Android whether the touch was consumed; the view and
        // MotionEvent are not passed on, so the activity cannot tell which gesture occurred.
        return GroupActivity.onPanelTouch(activity);
    }
}
