// Stand-in for 52Kit (com.ftinc:kit, not the real library): a RelativeLayout that takes the system
// window insets (status bar...) and hands them to a callback, so that the app can pad its content.
package com.ftinc.kit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScrimInsetsRelativeLayout extends RelativeLayout {

    /** Told each time the window insets change. */
    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }

    private Rect insets;
    private OnInsetsCallback onInsetsCallback;

    public ScrimInsetsRelativeLayout(Context context) {
        super(context);
    }

    public ScrimInsetsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrimInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean fitSystemWindows(Rect newInsets) {
        insets = new Rect(newInsets);
        if (onInsetsCallback != null) {
            onInsetsCallback.onInsetsChanged(new Rect(insets));
        }
        return true;
    }

    /** Sets the callback; insets already received are handed to it at once. */
    public void setOnInsetsCallback(OnInsetsCallback callback) {
        this.onInsetsCallback = callback;
        if (callback != null && insets != null) {
            callback.onInsetsChanged(new Rect(insets));
        }
    }
}
